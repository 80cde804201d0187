/*
 * Runs queued runnables one at a time on the message queue of the thread that builds it. post
 * appends under a lock on the list and schedules only when the list goes from empty to one entry,
 * so later entries wait for scheduleNext to be called again; the DeferredRunnableHandler is given
 * this queue when it is built.
 */
package com.android.launcher2;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class RunnableQueue
{
    private DeferredRunnableHandler idleHandler;
    LinkedList<Runnable> pending;
    private MessageQueue queue;
    
    public RunnableQueue() {
        this.pending = new LinkedList<Runnable>();
        // Looper.myQueue needs a Looper on the constructing thread.
        this.queue = Looper.myQueue();
        this.idleHandler = new DeferredRunnableHandler(this);
    }
    
    public void post(final Runnable runnable) {
        synchronized (this.pending) {
            this.pending.add(runnable);
            if (this.pending.size() == 1) {
                this.scheduleNext();
            }
        }
    }
    
    public void postIdle(final Runnable runnable) {
        this.post(new RunnableDelegate(this, runnable));
    }
    
    public void cancel() {
        synchronized (this.pending) {
            // Clearing the list does not remove an idle handler or message that was already
            // scheduled.
            this.pending.clear();
        }
    }
    
    /**
     * post calls this while holding the pending lock; the list is read here without taking the
     * lock itself.
     */
    void scheduleNext() {
        if (this.pending.size() <= 0) {
            return;
        }
        // Idle runnables wait for the message queue to go idle; others run on the next message.
        if (this.pending.getFirst() instanceof RunnableDelegate) {
            this.queue.addIdleHandler(this.idleHandler);
        }
        else {
            this.idleHandler.sendEmptyMessage(1);
        }
    }
}
