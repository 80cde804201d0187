package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

/**
 * The registration error dialog is built anew for each error (its text and layout depend on it).
 */
class RegErrorDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    RegErrorDismissListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(4);
    }
}
