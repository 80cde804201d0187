/*
 * On click, calls the activity's enableAutoSync, then dismisses the dialog and finishes the
 * activity, leaving the global master-sync setting unchanged.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class ConfirmSyncClickListener implements DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;

    ConfirmSyncClickListener(MiCloudAlertSyncActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.enableAutoSync();
        dialog.dismiss();
        this.activity.finish();
    }
}
