package com.xiaomi.common.library.thread;

import android.os.Handler;
import android.os.Looper;

/** Posts jobs to the main thread, and hands background jobs to the library's threads. */
public class UiThread {
    private static Handler sHandler;

    private UiThread() {
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void post(Runnable job) {
        handler().post(job);
    }

    public static void postDelayed(Runnable job, long delayMillis) {
        handler().postDelayed(job, delayMillis);
    }

    /** Runs the job at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable job) {
        ThreadPool.runOnUi(job);
    }

    /** Runs the job on the worker thread, in order with the other worker jobs. */
    public static void runOnWorkerThread(Runnable job) {
        ThreadPool.runOnWorker(job);
    }

    /** Runs the job off the main thread, on the pool. */
    public static void execute(Runnable job) {
        ThreadPool.runOnPool(job);
    }
}
