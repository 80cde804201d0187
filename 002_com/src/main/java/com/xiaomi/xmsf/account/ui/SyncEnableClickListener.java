/*
 * On click, turns on the global master sync setting before calling the activity's enableAutoSync,
 * then dismisses the dialog and finishes the activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;

class SyncEnableClickListener implements DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;

    SyncEnableClickListener(MiCloudAlertSyncActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ContentResolver.setMasterSyncAutomatically(true);
        this.activity.enableAutoSync();
        dialog.dismiss();
        this.activity.finish();
    }
}
