package com.xiaomi.common.library.thread;

import android.os.Process;

/** Runs the task's doInBackground at background priority and posts its result. */
class BackgroundWorker<Params, Result> extends TaskWorker<Params, Result> {
    private final AsyncTask<Params, ?, Result> mTask;

    BackgroundWorker(AsyncTask<Params, ?, Result> task) {
        mTask = task;
    }

    public Result call() {
        mTask.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return mTask.postResult(mTask.doInBackground(mParams));
    }
}
