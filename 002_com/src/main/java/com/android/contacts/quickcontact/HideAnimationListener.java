package com.android.contacts.quickcontact;

/** Closes the activity once the window's hide animation has ended. */
class HideAnimationListener implements Runnable {
    final QuickContactActivity activity;

    HideAnimationListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
