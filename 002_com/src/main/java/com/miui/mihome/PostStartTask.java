/*
 * A Runnable that asks the main activity to show its guide view.
 */
package com.miui.mihome;

class PostStartTask implements Runnable {
    final MiHomeMainActivity mActivity;

    PostStartTask(MiHomeMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        this.mActivity.showGuideView();
    }
}
