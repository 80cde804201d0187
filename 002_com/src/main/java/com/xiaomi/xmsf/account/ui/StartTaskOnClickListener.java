/*
 * Dialog click handler that starts a RemoveAccountTask, passing itself, whichever button was
 * pressed.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

/** DialogClickListener under another name: its removal task is RemoveAccountTask. */
class StartTaskOnClickListener extends DialogClickListener {
    StartTaskOnClickListener(MiCloudSettingsActivity miCloudSettingsActivity) {
        super(miCloudSettingsActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it on
        // the serial default executor.
        new RemoveAccountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }
}
