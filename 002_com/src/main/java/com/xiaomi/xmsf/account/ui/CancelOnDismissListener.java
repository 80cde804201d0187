/*
 * Cancels the given ActivityTask, allowing interruption, whenever the dialog it is attached to is
 * dismissed.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class CancelOnDismissListener implements DialogInterface.OnDismissListener {
    final ActivityTask task;

    CancelOnDismissListener(ActivityTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
