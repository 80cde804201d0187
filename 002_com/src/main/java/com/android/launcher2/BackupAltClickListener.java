/*
 * Dialog button handler that starts a backup of the desktop layout through the owning
 * LauncherBackupActivity, whatever button index is passed.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupAltClickListener implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupAltClickListener(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.backupDesktopLayout();
    }
}
