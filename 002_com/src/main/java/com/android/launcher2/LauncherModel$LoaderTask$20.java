/*
 * Posted runnable that logs how long the workspace bind took, measured on the uptime clock from
 * the start time given at construction. In debug builds it also logs the wall-clock time elapsed
 * since application start.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

class LoaderTask$20 implements Runnable {
    final LoaderTask task;
    final long startTime;

    LoaderTask$20(LoaderTask launcherModel$LoaderTask, long j) {
        this.task = launcherModel$LoaderTask;
        this.startTime = j;
    }

    @Override
    public void run() {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher-Start", "LoadTask finish bind Workspace at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
        Log.i("Launcher.Model", "bind workspace in " + (SystemClock.uptimeMillis() - this.startTime) + "ms");
    }
}
