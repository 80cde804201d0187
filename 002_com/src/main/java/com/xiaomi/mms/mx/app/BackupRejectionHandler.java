/*
 * Sends tasks that a thread pool rejects to a second executor given at construction. The rejecting
 * pool argument is ignored, and if the backup also rejects a task, its own handler decides what
 * happens.
 */
package com.xiaomi.mms.mx.app;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class BackupRejectionHandler implements RejectedExecutionHandler {
    final ThreadPoolExecutor executor;

    BackupRejectionHandler(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        Log.v("CommonApplication", "Thread pool executor: reject work, put into backup pool");

        // execute in backup pool.
        executor.execute(r);
    }

}
