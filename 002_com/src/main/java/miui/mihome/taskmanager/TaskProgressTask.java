/*
 * Background task that hands the items of a list to the UI thread one at a time. doInBackground
 * publishes each index while holding that item's monitor, then waits on it for up to 500 ms.
 * onProgressUpdate, on the UI thread, passes the item to the owner's callback and posts a
 * ContactsUpdateTask to the owner's handler.
 */
package miui.mihome.taskmanager;

import android.os.AsyncTask;
import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;

class TaskProgressTask extends AsyncTask<Void, Integer, Void> {
    final ConversationQueryHandler taskModel;
    final ArrayList tasks;

    TaskProgressTask(ConversationQueryHandler aTaskModel, ArrayList aTasks) {
        taskModel = aTaskModel;
        tasks = aTasks;
    }

    protected void onProgressUpdate(Integer... integers) {
        final ContactQueryHandler currentTask = (ContactQueryHandler) tasks.get(integers[0]);

        // The callback is skipped once the task is cancelled or when none is set, but the handler
        // post still happens.
        if (!isCancelled() && taskModel.callback != null) {
            taskModel.callback.onTaskUpdated(currentTask);
        }

        taskModel.mHandler.post(new ContactsUpdateTask(this, currentTask));
    }

    protected Void doInBackground(Void... voids) {
        // The thread's priority is saved here and restored after the loop, so the pooled AsyncTask
        // thread does not keep the default priority.
        int currentPriority = Process.getThreadPriority(Process.myTid());

        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        long currentTime = SystemClock.uptimeMillis();

        for (int index = 1; index < tasks.size(); index++) {
            ContactQueryHandler task = (ContactQueryHandler) tasks.get(index);

            long now = SystemClock.uptimeMillis();
            currentTime += 0;
            if (currentTime > now) {
                try {
                    Thread.sleep(currentTime - now);
                } catch (InterruptedException e) {
                }
            }

            if (!isCancelled()) {
                // Publish one task at a time, waiting up to 500 ms for it to be handled
                synchronized (task) {
                    // wait must be called while holding the item's monitor; it returns after 500
                    // ms at the latest.
                    publishProgress(Integer.valueOf(index));
                    try {
                        task.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                // Cancellation ends the walk before the next item is published.
                break;
            }
        }

        Process.setThreadPriority(currentPriority);

        return null;
    }
}
