package com.xiaomi.common.library.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the task threads "AsyncTask #1", "AsyncTask #2", ... */
class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
    }
}
