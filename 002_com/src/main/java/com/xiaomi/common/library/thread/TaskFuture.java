package com.xiaomi.common.library.thread;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The queued form of an AsyncTask. When it ends without having run the work (cancelled first),
 * the task still gets its final callback, with a null result.
 */
class TaskFuture<Result> extends FutureTask<Result> {
    private final AsyncTask<?, ?, Result> mTask;

    TaskFuture(AsyncTask<?, ?, Result> task, Callable<Result> worker) {
        super(worker);
        mTask = task;
    }

    @Override
    protected void done() {
        try {
            mTask.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            mTask.postResultIfNotInvoked(null);
        }
    }
}
