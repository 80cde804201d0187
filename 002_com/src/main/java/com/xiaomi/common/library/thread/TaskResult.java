package com.xiaomi.common.library.thread;

/** A task's result on its way to the UI thread. */
class TaskResult<Result> {
    final AsyncTask<?, ?, Result> mTask;
    final Result mData;

    TaskResult(AsyncTask<?, ?, Result> task, Result data) {
        mTask = task;
        mData = data;
    }
}
