/*
 * Sets up a one-shot background task. The constructor wraps a TaskWorker in a FutureTask.
 * executeOnExecutor moves the status from PENDING to RUNNING, calls onPreExecute on the caller's
 * thread, stores the params in the worker and submits the future. Results go to the shared
 * sHandler as message 1 inside a TaskResult. finish then picks onCancelled or onPostExecute from
 * the cancel flag and marks the task FINISHED.
 */
package com.xiaomi.common.library.thread;

import com.xiaomi.common.library.config.LibraryConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;
    private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
    /**
     * Bounded to 10 entries: ThreadPoolExecutor only grows past its 5 core threads once this queue
     * is full, so the 6th to 15th concurrent tasks wait here and the 16th starts a sixth thread.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Once 128 threads are busy and the queue is full, DiscardOldestPolicy silently drops the
     * oldest queued task to make room for the new one; threads above the core 5 end after 1 idle
     * second.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Chosen once, at class load, from LibraryConfig; the fallback single-thread executor runs
     * tasks one at a time in submission order.
     */
    public static final Executor SERIAL_EXECUTOR = LibraryConfig.useSerialTaskExecutor() ? new SerialTaskExecutor()
            : Executors.newSingleThreadExecutor(sThreadFactory);
    public static final Executor FIXED_THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);
    private static final ResultHandler sHandler = new ResultHandler();
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private final TaskWorker<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    public AsyncTask() {
        this.mWorker = new BackgroundWorker(this);
        this.mFuture = new TaskFuture(this, this.mWorker);
    }

    /**
     * Does nothing once mTaskInvoked is set; otherwise posts exactly as postResult does.
     */
    final void postResultIfNotInvoked(Result result) {
        if (!this.mTaskInvoked.get()) {
            postResult(result);
        }
    }

    final Result postResult(Result result) {
        sHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... paramsArr);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progressArr) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.mCancelled.get();
    }

    /**
     * The flag is set before the future is cancelled, so isCancelled reports true, and a later
     * finish calls onCancelled, even when the future has already completed and cancel returns
     * false.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.mCancelled.set(true);
        return this.mFuture.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (this.mStatus != Status.PENDING) {
            switch (this.mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        // Status changes before onPreExecute runs, so an execute call made from inside that
        // callback throws.
        this.mStatus = Status.RUNNING;
        onPreExecute();
        // Params are stored before submission so the worker already holds them when the executor
        // runs the future.
        this.mWorker.mParams = params;
        exec.execute(this.mFuture);
        return this;
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        this.mStatus = Status.FINISHED;
    }
}
