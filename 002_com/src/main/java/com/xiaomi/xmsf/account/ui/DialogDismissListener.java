/*
 * On dismissal, removes managed dialog 4 from the registration activity, the same id the cancel
 * click handler removes, so the instance is not reused.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    DialogDismissListener(RegisterAccountActivity registerAccountActivity) {
        activity = registerAccountActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.removeDialog(4);
    }
}
