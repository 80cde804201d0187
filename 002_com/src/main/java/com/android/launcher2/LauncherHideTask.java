/*
 * Runnable that calls showStatusBar(true) on the stored launcher when run.
 */
package com.android.launcher2;

class LauncherHideTask implements Runnable
{
    final Launcher launcher;
    
    LauncherHideTask(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        this.launcher.showStatusBar(true);
    }
}
