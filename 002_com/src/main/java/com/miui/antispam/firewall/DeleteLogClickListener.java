/*
 * Holds a FirewallLogFragment and a number. Any button click starts a DeleteLogTask on the shared
 * thread pool, and that task reads both values back through this listener.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DeleteLogClickListener implements DialogInterface.OnClickListener {
    final FirewallLogFragment owner;
    final String number;

    DeleteLogClickListener(FirewallLogFragment firewallLogFragment, String str) {
        this.owner = firewallLogFragment;
        this.number = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteLogTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
