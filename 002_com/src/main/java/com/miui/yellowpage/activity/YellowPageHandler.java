/*
 * Handler bound to a YellowPageActivity. It logs every message, and on what 0, which
 * NotifyHandlerRunnable sends after reloading page info, it calls refreshViews. Other values are
 * ignored.
 */
package com.miui.yellowpage.activity;

import android.os.Handler;
import android.os.Message;

import miui.provider.yellowpage.utils.YellowPageLogger;

class YellowPageHandler extends Handler {
    final YellowPageActivity activity;

    YellowPageHandler(YellowPageActivity yellowPageActivity) {
        this.activity = yellowPageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        YellowPageLogger.debug("YellowPageActivity", "handle message");
        switch (msg.what) {
            case 0:
                this.activity.refreshViews();
                return;
            default:
                return;
        }
    }
}
