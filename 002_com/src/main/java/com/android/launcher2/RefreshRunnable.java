package com.android.launcher2;

/**
 * Runs shortly after the favorites of another grid size were put in place: the launcher restarts,
 * so it lays out the new grid from its database.
 */
class RefreshRunnable implements Runnable {
    final LauncherSettingPreferenceActivity activity;

    RefreshRunnable(LauncherSettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LauncherSettingPreferenceActivity.restartLauncher(this.activity);
    }
}
