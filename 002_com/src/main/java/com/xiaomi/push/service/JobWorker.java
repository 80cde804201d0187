package com.xiaomi.push.service;

import android.os.HandlerThread;

/** Runs the push service's jobs one at a time on a thread of its own (ServiceHandler). */
public class JobWorker {
    volatile boolean handlingMessage;
    volatile long lastMessageTime;
    private final HandlerThread thread;
    private final ServiceHandler handler;

    public JobWorker(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new ServiceHandler(this, thread.getLooper());
    }

    public void post(Job job) {
        handler.sendMessage(handler.obtainMessage(0, job));
    }

    /** Stops the thread once the jobs already posted have run. */
    public void quit() {
        thread.quitSafely();
    }
}
