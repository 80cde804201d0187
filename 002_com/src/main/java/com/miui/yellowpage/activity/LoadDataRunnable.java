/*
 * Runs off the UI thread: it queries a yellow page by name, stores the result in the activity's
 * mLoadedData and then posts SuspectNumberLoadRunnable to the UI thread, which reads that field.
 */
package com.miui.yellowpage.activity;

import miui.provider.yellowpage.YellowPageQuery;

class LoadDataRunnable implements Runnable {
    final YellowPageActivity activity;
    final String name;

    LoadDataRunnable(YellowPageActivity yellowPageActivity, String str) {
        this.activity = yellowPageActivity;
        this.name = str;
    }

    @Override
    public void run() {
        this.activity.mLoadedData = YellowPageQuery.queryYellowPage(this.activity, this.name, true);
        this.activity.runOnUiThread(new SuspectNumberLoadRunnable(this));
    }
}
