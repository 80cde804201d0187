package com.android.launcher2;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

class DeferredRunnableHandler extends Handler implements MessageQueue.IdleHandler
{
    final RunnableQueue owner;

    DeferredRunnableHandler(RunnableQueue queue)
    {
        owner = queue;
    }

    /**
     * Runs one queued runnable per message; an empty queue ends the chain.
     */
    public void handleMessage(Message message)
    {
        LinkedList linkedlist;
        Runnable runnable;
        synchronized (owner.pending)
        {
            if (owner.pending.size() == 0)
            {
                return;
            }
            runnable = (Runnable)owner.pending.removeFirst();
        }
        // Runs outside the lock so the runnable can queue more work.
        runnable.run();
        linkedlist = owner.pending;
        synchronized (linkedlist)
        {
            owner.scheduleNext();
        }
    }

    /**
     * Returning false removes this idle handler after one pass.
     */
    public boolean queueIdle()
    {
handleMessage(null);
return false;
    }
}
