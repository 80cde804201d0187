/*
 * Carries an ItemActionDialogListener owner, a title resource and a number for a confirmation
 * dialog. Any click it gets, whatever the button index, starts a DeleteFirewallLogTask on the
 * shared thread pool with this listener.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final ItemActionDialogListener owner;
    final int titleRes;
    final String number;

    ConfirmActionListener(ItemActionDialogListener itemActionDialogListener, int i, String str) {
        this.owner = itemActionDialogListener;
        this.titleRes = i;
        this.number = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteFirewallLogTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
