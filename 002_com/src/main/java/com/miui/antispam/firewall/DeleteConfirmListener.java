/*
 * Dialog button handler that starts ClearAllTask on the shared thread pool, so the clearing runs
 * off the UI thread and alongside other tasks.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AntiSpamFragment fragment;

    DeleteConfirmListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new ClearAllTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
