package com.android.contacts.list;

/** TwelveKeyDialerFragment.scheduleListRefresh: rebuilds every row of the call list. */
class RefreshListRunnable implements Runnable {
    final TwelveKeyDialerFragment fragment;

    RefreshListRunnable(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetListAdapter();
    }
}
