/*
 * When the dialog closes, any registration Future is cancelled, with interruption allowed, and the
 * field is cleared, so a later dismissal finds null and does nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class TaskDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    TaskDismissListener(RegisterAccountActivity registerAccountActivity) {
        activity = registerAccountActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.registerFuture != null) {
            activity.registerFuture.cancel(true);
            activity.registerFuture = null;
        }
    }
}
