/*
 * Any button click starts a DeleteBlockedConversationsTask on the shared thread pool, passing it
 * this listener, which carries the FirewallLogFragment.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class StartListTaskListener implements DialogInterface.OnClickListener {
    final FirewallLogFragment owner;

    StartListTaskListener(FirewallLogFragment firewallLogFragment) {
        this.owner = firewallLogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteBlockedConversationsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
