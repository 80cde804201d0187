package com.android.launcher2;

import java.io.File;
import java.io.FileFilter;

class BackupDbFileFilter implements FileFilter {
    final LauncherBackupActivity activity;

    BackupDbFileFilter(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        // Accepts files whose name contains the ResConfig database name. The null test comes
        // first so contains is never called on null.
        return file.getName() == null || file.getName().contains(ResConfig.getDatabaseName());
    }
}
