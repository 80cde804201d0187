/*
 * Accepts either of two install-shortcut broadcast actions and hands the request to the running
 * Launcher on its UI thread through a DuplicateResult runnable. When there is no Launcher instance
 * or its running flag is false, it only logs an error.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.launcher.action.XIAOMI.INSTALL_SHORTCUT".equals(intent.getAction()) || "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
            final LauncherApplication app = LauncherApplication.getLauncherApp(context);
            final Launcher launcher = app.getLauncher();
            if (launcher != null && Launcher.sLauncherRunning) {
                launcher.runOnUiThread(new DuplicateResult(this, app, intent, context, launcher));
                return;
            }
            Log.e("InstallShortcutReceiver", "Launcher is not running,process later");
        }
    }
}
