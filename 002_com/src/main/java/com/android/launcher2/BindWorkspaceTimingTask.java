/*
 * Runnable that logs how long workspace binding took, as the uptime milliseconds elapsed since the
 * start time given at construction.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class BindWorkspaceTimingTask implements Runnable {
    final LauncherModel loader;
    final long startTime;

    BindWorkspaceTimingTask(LauncherModel loader, long startTime) {
        this.loader = loader;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // startTime must come from SystemClock.uptimeMillis for the difference to mean anything; a
        // start of 1000 run at 1350 logs "bind workspace in 350ms".
        Log.i("Launcher.Model", (new StringBuilder()).append("bind workspace in ")
                .append(SystemClock.uptimeMillis() - startTime).append("ms").toString());
    }
}
