package com.android.contacts.quickcontact;

/** Runs when the window's content has come in: marks the tab of the shown page. */
class ContactUpdateListener implements Runnable {
    final QuickContactActivity activity;

    ContactUpdateListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectTab(activity.itemListPager.getCurrentItem());
    }
}
