/*
 * Dialog listener that ignores which button was pressed and starts a DeleteBlacklistItemTask on
 * the shared thread pool, handing the task this listener and through it the ItemSelectListener
 * owner.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ClickTaskListener implements DialogInterface.OnClickListener {
    final ItemSelectListener owner;

    ClickTaskListener(ItemSelectListener itemSelectListener) {
        this.owner = itemSelectListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteBlacklistItemTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
