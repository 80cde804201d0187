/*
 * Dialog button handler that restores the desktop layout through the owning
 * LauncherBackupActivity; the dialog and button index are not looked at.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupConfirmClickListener implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupConfirmClickListener(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.restoreDesktopLayout();
    }
}
