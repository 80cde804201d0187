/*
 * Confirm listener for the alert-sync dialog. It enables auto sync on the activity first, then
 * dismisses the dialog and finishes the activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class AlertSyncConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;
    AlertSyncConfirmListener(MiCloudAlertSyncActivity miCloudAlertSyncActivity) {
        activity = miCloudAlertSyncActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enableAutoSync();
        dialog.dismiss();
        activity.finish();
    }
}
