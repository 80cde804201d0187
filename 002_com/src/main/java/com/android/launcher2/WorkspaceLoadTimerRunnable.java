package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class WorkspaceLoadTimerRunnable
implements Runnable
{

    final LauncherModel model;
    final long startTime;

    WorkspaceLoadTimerRunnable(LauncherModel launchermodel, long l)
    {
        model = launchermodel;
        startTime = l;
    }

    public void run()
    {
        // startTime must also come from SystemClock.uptimeMillis. That clock pauses in deep sleep.
        long l = SystemClock.uptimeMillis() - startTime;
        Log.i("Launcher.Model", (new StringBuilder()).append("load workspace in ").append(l).append("ms").toString());
    }
}
