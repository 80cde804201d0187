/*
 * Routes screen on and off broadcasts to DownloadInstallManager, and on screen off also asks
 * LocalAppManager to reload if needed; other actions are ignored.
 */
package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "android.intent.action.SCREEN_ON")) {
            onScreenOn();
        } else if (TextUtils.equals(action, "android.intent.action.SCREEN_OFF")) {
            onScreenOff();
        }
    }

    private void onScreenOff() {
        // Requires DownloadInstallManager.init to have run, since getInstance returns null before
        // it.
        DownloadInstallManager.getInstance().onScreenOff();
        LocalAppManager.getInstance().reloadIfNeeded();
    }

    private void onScreenOn() {
        DownloadInstallManager.getInstance().onScreenOn();
    }
}
