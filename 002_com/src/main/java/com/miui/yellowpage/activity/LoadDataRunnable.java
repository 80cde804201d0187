package com.miui.yellowpage.activity;

import miui.provider.yellowpage.a_2;

class LoadDataRunnable implements Runnable {
    final YellowPageActivity activity;
    final String name;

    LoadDataRunnable(YellowPageActivity yellowPageActivity, String str) {
        this.activity = yellowPageActivity;
        this.name = str;
    }

    @Override
    public void run() {
        // The result is stored on the activity. Follow-up work then runs on the UI thread through
        // SuspectNumberLoadRunnable.
        this.activity.mLoadedData = a_2.a(this.activity, this.name, true);
        this.activity.runOnUiThread(new SuspectNumberLoadRunnable(this));
    }
}
