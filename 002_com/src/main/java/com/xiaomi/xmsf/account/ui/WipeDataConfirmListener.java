/*
 * On confirmation, dismisses the dialog first and only then tells the activity to wipe and finish,
 * so the dialog is closed before the activity's finishing work starts.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class WipeDataConfirmListener implements DialogInterface.OnClickListener {
    final RemoveAccountAlertActivity activity;

    WipeDataConfirmListener(RemoveAccountAlertActivity removeAccountAlertActivity) {
        this.activity = removeAccountAlertActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.wipeAndFinish();
    }
}
