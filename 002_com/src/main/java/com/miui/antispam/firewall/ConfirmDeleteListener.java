/*
 * Carries an ItemActionDialogListener owner and a number. Any click, whatever the button, starts a
 * DeleteTask on the shared thread pool with this listener as its argument.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ItemActionDialogListener owner;
    final String number;

    ConfirmDeleteListener(ItemActionDialogListener itemActionDialogListener, String str) {
        this.owner = itemActionDialogListener;
        this.number = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
