package com.xiaomi.common.library.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The library's threads: a pool for independent jobs, one worker thread that runs its jobs in
 * order, a timer for repeated jobs, and the main thread. startup() makes them, shutdown() stops
 * them; each call makes what it needs if startup has not run.
 */
public class ThreadPool {
    private static ExecutorService sPool;
    private static HandlerThread sWorkerThread;
    private static Handler sWorker;
    private static ScheduledExecutorService sScheduler;
    private static Handler sUi;

    private ThreadPool() {
    }

    public static synchronized void startup() {
        pool();
        worker();
    }

    public static synchronized void shutdown() {
        if (sPool != null) {
            sPool.shutdown();
            sPool = null;
        }
        if (sScheduler != null) {
            sScheduler.shutdown();
            sScheduler = null;
        }
        if (sWorkerThread != null) {
            sWorkerThread.quit();
            sWorkerThread = null;
            sWorker = null;
        }
    }

    private static synchronized ExecutorService pool() {
        if (sPool == null) {
            sPool = Executors.newCachedThreadPool();
        }
        return sPool;
    }

    private static synchronized Handler worker() {
        if (sWorker == null) {
            sWorkerThread = new HandlerThread("ThreadPool-worker");
            sWorkerThread.start();
            sWorker = new Handler(sWorkerThread.getLooper());
        }
        return sWorker;
    }

    private static synchronized Handler ui() {
        if (sUi == null) {
            sUi = new Handler(Looper.getMainLooper());
        }
        return sUi;
    }

    /** Runs the job on one of the pool's threads, beside the others. */
    public static void runOnPool(Runnable job) {
        pool().execute(job);
    }

    /** Runs the job on the worker thread, after the jobs posted before it. */
    public static void runOnWorker(Runnable job) {
        worker().post(job);
    }

    public static void postOnWorkerDelayed(Runnable job, int delayMillis) {
        worker().postDelayed(job, delayMillis);
    }

    /** Runs the job on the main thread: at once if called there, else posted to it. */
    public static void runOnUi(Runnable job) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.run();
        } else {
            ui().post(job);
        }
    }

    /** Runs the job after initialDelay, then every period, until shutdown. */
    public static synchronized ScheduledFuture<?> schedule(Runnable job, long initialDelay, long period, TimeUnit unit) {
        if (sScheduler == null) {
            sScheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return sScheduler.scheduleAtFixedRate(job, initialDelay, period, unit);
    }
}
