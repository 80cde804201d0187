/*
 * Runnable that logs, under the Launcher.Model tag, how many milliseconds of uptime passed between
 * the given start time and the moment it runs.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class LoadTimeLogTask implements Runnable {
    final LoaderTask loaderTask;
    final long startTime;

    LoadTimeLogTask(LoaderTask task, long startTime) {
        loaderTask = task;
        // Must come from SystemClock.uptimeMillis, since run subtracts it from that same clock.
        this.startTime = startTime;
    }
    
    @Override
    public void run() {
        Log.i("Launcher.Model", "load workspace in " + (SystemClock.uptimeMillis() - this.startTime) + "ms");
    }
}
