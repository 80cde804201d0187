/*
 * Creates threads named "Pool-" + pool number + "-" + prefix + "-" + thread number, all
 * non-daemon, in one thread group and at one priority. The pool number comes from a counter shared
 * by all factories, so two factories with the same prefix still produce distinct names, while the
 * thread number counts per factory. The first factory built with prefix "net" names its threads
 * Pool-1-net-1, then Pool-1-net-2.
 */
package com.xiaomi.market.device;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolCount = new AtomicInteger(1);
    private final String poolPrefix;
    private final int mPriority;
    private final ThreadGroup threadGroup;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix, int priority) {
        // The group comes from the security manager when one is installed, otherwise from the
        // thread that builds the factory.
        SecurityManager securityManager = System.getSecurityManager();
        ThreadGroup group;
        if (securityManager != null)
            group = securityManager.getThreadGroup();
        else
            group = Thread.currentThread().getThreadGroup();
        this.threadGroup = group;
        String prefix = "Pool-" + poolCount.getAndIncrement() + "-" + namePrefix + "-";
        this.poolPrefix = prefix;
        this.mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        ThreadGroup group = this.threadGroup;
        String threadName = this.poolPrefix + this.threadNumber.getAndIncrement();
        // A stack size of 0 requests the default stack size.
        Thread thread = new Thread(group, runnable, threadName, 0L);
        if (thread.isDaemon())
            thread.setDaemon(false);
        if (thread.getPriority() != this.mPriority)
            thread.setPriority(this.mPriority);
        return thread;
    }
}
