package com.android.launcher2;

/**
 * Applies a grid size chosen in the launcher settings, after the choice has been saved: that
 * size's database is taken up, and the size becomes the one a later choice is compared with.
 */
class ApplyCellSizeTask implements Runnable {
    final LauncherSettingPreferenceActivity activity;
    final String cellLayoutSize;

    ApplyCellSizeTask(LauncherSettingPreferenceActivity activity, String cellLayoutSize) {
        this.activity = activity;
        this.cellLayoutSize = cellLayoutSize;
    }

    @Override
    public void run() {
        this.activity.importDatabase(this.cellLayoutSize);
        this.activity.lastCellLayoutSize = this.cellLayoutSize;
    }
}
