/*
 * Builds ThreadPoolExecutors with an unbounded work queue, named threads and caller-runs
 * rejection. The two-argument form uses the same core and maximum size at normal priority.
 */
package com.xiaomi.market.device;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具
 */
public class ThreadPools {
    public static ThreadPoolExecutor createThreadPool(int poolSize, String poolName) {
        return createThreadPool(poolSize, poolSize, Thread.NORM_PRIORITY, poolName);
    }

    /**
     * With the unbounded queue, tasks wait in it once core threads are busy; threads beyond the
     * core count start only if the queue refuses a task, and end after 60 idle seconds.
     */
    public static ThreadPoolExecutor createThreadPool(int corePoolSize, int maxPoolSize, int priority,
            String poolName) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        NamedThreadFactory threadFactory = new NamedThreadFactory(poolName, priority);
        RejectedExecutionHandler handler = new CallerRunsPolicy();
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, timeUnit, workQueue, threadFactory,
                handler);
    }

}
