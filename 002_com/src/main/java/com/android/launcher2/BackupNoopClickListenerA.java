/*
 * Dialog click handler for LauncherBackupActivity whose onClick does nothing, so a click has no
 * effect beyond what the dialog itself does.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupNoopClickListenerA implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupNoopClickListenerA(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
