/*
 * Dialog listener that ignores which button was pressed and starts a RemoveAccountTask on the
 * shared thread pool executor without arguments.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DialogClickListener implements DialogInterface.OnClickListener {
    final MiCloudSettingsActivity activity;

    DialogClickListener(MiCloudSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RemoveAccountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
