/*
 * Broadcast receiver that calls refreshLauncher on the stored launcher for every intent it
 * receives, without reading the intent or the context.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherRefreshReceiver extends BroadcastReceiver {
    final Launcher launcher;
    
    LauncherRefreshReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        this.launcher.refreshLauncher();
    }
}
