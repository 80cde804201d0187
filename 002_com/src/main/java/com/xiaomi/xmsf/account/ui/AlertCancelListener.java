/*
 * Click handler that, for any button, dismisses the dialog and then finishes the
 * MiCloudAlertSyncActivity it was built with.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
    final MiCloudAlertSyncActivity activity;

    AlertCancelListener(MiCloudAlertSyncActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
