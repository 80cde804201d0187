/*
 * A Runnable that inflates the launcher with Launcher.inflateLauncher, using the main activity's
 * mContext.
 */
package com.miui.mihome;

import com.android.launcher2.Launcher;

class LauncherInflateTask implements Runnable {
    final MiHomeMainActivity activity;

    LauncherInflateTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Launcher.inflateLauncher(activity.mContext);
    }
}
