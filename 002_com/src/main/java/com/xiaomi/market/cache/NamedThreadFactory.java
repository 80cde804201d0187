/*
 * Creates non-daemon threads with a fixed priority and names such as Pool-2-net-5. The pool number
 * is shared by all factories, and the thread number counts within each factory.
 */
package com.xiaomi.market.cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory that gives significant name to every thread created.
 */
class NamedThreadFactory implements ThreadFactory {

    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    private final int mPriority;

    public NamedThreadFactory(String namePrefix, int priority) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() : Thread
                .currentThread().getThreadGroup();
        this.namePrefix = "Pool-" + poolNumber.getAndIncrement() + "-" + namePrefix + "-";

        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 lets the VM choose. The daemon flag and priority would otherwise be
        // inherited from the creating thread.
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != mPriority) {
            t.setPriority(mPriority);
        }
        return t;
    }
}
