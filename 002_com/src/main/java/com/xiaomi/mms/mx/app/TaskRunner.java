package com.xiaomi.mms.mx.app;

import android.os.AsyncTask;

/**
 * Starts the app's background tasks by kind: kind 1 (image loads) run side by side on the shared
 * pool; other kinds run one after another.
 */
public class TaskRunner {
    private TaskRunner() {
    }

    @SafeVarargs
    public static <P> void execute(int kind, AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(kind == 1 ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR, params);
    }
}
