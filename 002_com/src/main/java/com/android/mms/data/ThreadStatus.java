package com.android.mms.data;

import java.util.HashSet;

/** The threads that hold timed messages, as the conversation list last queried them. */
public class ThreadStatus {
    private static final HashSet<Long> sTimedThreads = new HashSet<Long>();

    public static synchronized void clear() {
        sTimedThreads.clear();
    }

    public static synchronized void add(long threadId) {
        sTimedThreads.add(threadId);
    }
}
