package com.android.launcher2;

/**
 * Hands the deferred work to the launcher reached through the task that created it.
 */
class LauncherRunnable
implements Runnable
{
    final LauncherDelayedTask host;

    LauncherRunnable(LauncherDelayedTask launcherdelayedtask)
    {
        host = launcherdelayedtask;
    }

    public void run()
    {
        host.launcher.onDelayedTask();
    }
}
