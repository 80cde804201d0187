/*
 * Creates thread pools that use named threads with a set priority. The queue is unbounded, so a
 * pool never grows past its core size, and CallerRunsPolicy only runs when the executor rejects a
 * task.
 */
package com.xiaomi.market.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * Creates a pool with equal core and maximum size, and gives its threads priority 5.
     */
    public static ThreadPoolExecutor newFixedPool(int size, String group) {
        return createPool(size, size, 5, group);
    }

    public static ThreadPoolExecutor createPool(int corePoolSize, int maximumPoolSize, int priority, String name) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(name, priority), new ThreadPoolExecutor.CallerRunsPolicy());
    }
}
