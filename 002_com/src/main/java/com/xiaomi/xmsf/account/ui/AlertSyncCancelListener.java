/*
 * Button listener for the alert-sync dialog that dismisses the dialog and finishes
 * MiCloudAlertSyncActivity without enabling sync.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class AlertSyncCancelListener implements android.content.DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;

    AlertSyncCancelListener(MiCloudAlertSyncActivity miCloudAlertSyncActivity) {
        activity = miCloudAlertSyncActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
