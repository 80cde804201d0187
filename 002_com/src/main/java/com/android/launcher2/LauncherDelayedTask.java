/*
 * Runnable that, on whatever thread runs it, posts a LauncherRunnable wrapping this task to the UI
 * thread.
 */
package com.android.launcher2;

import com.xiaomi.common.library.thread.UiThread;

class LauncherDelayedTask implements Runnable
{
    final Launcher launcher;
    
    LauncherDelayedTask(final Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        UiThread.runOnUiThread(new LauncherRunnable(this));
    }

}
