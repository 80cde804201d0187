/*
 * Dialog click handler for LauncherBackupActivity whose onClick is empty, leaving any response to
 * the dialog itself.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupNoopClickListenerC implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupNoopClickListenerC(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
