/*
 * Dialog click handler for LauncherBackupActivity with an empty onClick; pressing its button runs
 * no code of its own.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupNoopClickListenerB implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupNoopClickListenerB(LauncherBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
