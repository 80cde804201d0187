/*
 * Runs tasks on one shared pool of 10 threads, created when the class loads; tasks beyond that
 * wait in the pool's queue.
 */
package com.xiaomi.market.widget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static int POOL_SIZE = 10;
    private static ExecutorService sExecutor = Executors.newFixedThreadPool(POOL_SIZE);

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
