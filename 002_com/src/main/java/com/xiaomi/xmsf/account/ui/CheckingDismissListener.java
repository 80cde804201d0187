package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

/**
 * Leaving the checking dialog drops the check it waits for.
 */
class CheckingDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    CheckingDismissListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.registerFuture != null) {
            activity.registerFuture.cancel(true);
            activity.registerFuture = null;
        }
    }
}
