/*
 * For any button clicked, dismisses the dialog and then finishes the held
 * MiCloudAlertSyncActivity, without touching sync settings.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;

    AlertDismissListener(MiCloudAlertSyncActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
