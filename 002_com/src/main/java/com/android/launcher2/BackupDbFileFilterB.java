/*
 * File filter that accepts a file when its name contains the ResConfig database name, and also
 * when getName returns null.
 */
package com.android.launcher2;

import java.io.File;
import java.io.FileFilter;

class BackupDbFileFilterB implements FileFilter {
    final LauncherBackupActivity activity;

    BackupDbFileFilterB(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return file.getName() == null || file.getName().contains(ResConfig.getDatabaseName());
    }
}
