/*
 * Any button click starts a DeleteBlacklistEntryTask on the shared thread pool with this listener,
 * which carries the BlacklistEntryHandler.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class StartTaskOnClickListener implements DialogInterface.OnClickListener {
    final BlacklistEntryHandler owner;

    StartTaskOnClickListener(BlacklistEntryHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteBlacklistEntryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
