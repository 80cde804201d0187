/*
 * Any button click starts a SyncTask on the shared thread pool with this listener, which carries
 * the FirewallLogFragment owner.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class StartQueryTaskListener implements DialogInterface.OnClickListener {
    final FirewallLogFragment owner;

    StartQueryTaskListener(FirewallLogFragment firewallLogFragment) {
        this.owner = firewallLogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new SyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
