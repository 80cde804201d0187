package miui.mihome.taskmanager;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Hands tasks one at a time to the UI thread through progress updates. The loop starts at index 1,
 * so task 0 is never handed over.
 */
class LoadTasksTask extends AsyncTask<Void, Integer, Void>
{
  LoadTasksTask(RecentTasksLoader taskModel, ArrayList tasks)
  {
    this.taskModel = taskModel;
    this.tasks = tasks;
  }

  
  /**
   * Runs on the UI thread. The callback is skipped once the task is cancelled, but
   * WaitNotifyRunnable is still posted.
   */
  protected void onProgressUpdate(Integer[] loadedTasks)
  {
    TaskInfo localTaskInfo = (TaskInfo)this.tasks.get(loadedTasks[0]);
    if ((!isCancelled()) && (this.taskModel.callback != null))
      this.taskModel.callback.onTaskLoaded(localTaskInfo);
    this.taskModel.mHandler.post(new WaitNotifyRunnable(this, localTaskInfo));
  }

  protected Void doInBackground(Void[] params)
  {
    // Runs the loop at priority 0 and restores the caller's priority before returning.
    int j = android.os.Process.getThreadPriority(android.os.Process.myTid());
    android.os.Process.setThreadPriority(0);
    long l1 = SystemClock.uptimeMillis();
    int k = 1;
    while (k < this.tasks.size())
    {
      TaskInfo localTaskInfo = (TaskInfo)this.tasks.get(k);
      long l2 = SystemClock.uptimeMillis();
      l1 += 0L;
      if (l1 > l2)
        try
        {
          Thread.sleep(l1 - l2);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
      if (isCancelled())
        break;
      // each task is handed to the UI thread, which gets up to 500 ms to finish it
      synchronized (localTaskInfo)
      {
        publishProgress(new Integer[] { Integer.valueOf(k) });
        try
        {
          // Returns early only if something notifies this TaskInfo; either way the loop moves on
          // after at most 500 ms.
          localTaskInfo.wait(500L);
        }
        catch (InterruptedException localInterruptedException2)
        {
        }
        k++;
      }
    }
    android.os.Process.setThreadPriority(j);
    return null;
  }
  final RecentTasksLoader taskModel;
final ArrayList tasks;
}
