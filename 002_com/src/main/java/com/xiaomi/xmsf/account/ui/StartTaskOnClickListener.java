package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

class StartTaskOnClickListener implements DialogInterface.OnClickListener {
    final MiCloudSettingsActivity activity;

    StartTaskOnClickListener(MiCloudSettingsActivity miCloudSettingsActivity) {
        this.activity = miCloudSettingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Uses the shared thread pool, so the deletion can run alongside other AsyncTasks instead
        // of waiting in the serial default queue.
        new DeleteTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }
}
