package com.miui.yellowpage.activity;

import com.miui.yellowpage.utils.PhotoColorPalette;

class NotifyHandlerRunnable implements Runnable {
    final YellowPageActivity activity;

    NotifyHandlerRunnable(YellowPageActivity yellowPageActivity) {
        this.activity = yellowPageActivity;
    }

    @Override
    public void run() {
        // Sends the refresh message only when checkUpdate returns true for the current page info,
        // after the page that it stored is loaded.
        if (PhotoColorPalette.checkUpdate(this.activity, this.activity.mYellowPageInfo)) {
            this.activity.mYellowPageInfo = this.activity.loadYellowPage();
            this.activity.mHandler.sendEmptyMessage(0);
        }
    }
}
