/*
 * On message 1, removes finished tasks from the owning TaskService's list. If every task had
 * finished, including when the list was empty, the service stops itself. Otherwise message 1 is
 * sent to the service's stopHandler again after 5000 ms, so the check repeats every five seconds.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class TaskPollHandler extends Handler {
    final TaskService owner;
    TaskPollHandler(TaskService owner){
        super();
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 1:
                boolean allTaskFinished = true;
                // Walking the list backwards lets remove(i) run without shifting entries that have
                // not yet been visited.
                for (int i = this.owner.tasks.size() - 1; i >= 0; i--) {
                    ThrottledAsyncTask<?,?,?> task = this.owner.tasks.get(i);
                    if (task.getStatus() != AsyncTask.Status.FINISHED) {
                        allTaskFinished = false;
                    } else {
                        this.owner.tasks.remove(i);
                    }
                }
                if (allTaskFinished) {
                    this.owner.stopHandler.removeMessages(1);
                    this.owner.stopSelf();
                } else {
                    this.owner.stopHandler.sendEmptyMessageDelayed(1, 5000);
                }
                break;
        }
    }
}
