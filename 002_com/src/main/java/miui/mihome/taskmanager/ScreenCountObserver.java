/*
 * Each time the observed data reports a change, asks the task manager view to update its empty
 * state.
 */
package miui.mihome.taskmanager;

import android.database.DataSetObserver;

class ScreenCountObserver extends DataSetObserver
{
  ScreenCountObserver(TaskManagerView paramTaskManagerView)
  {
    this.taskManagerView = paramTaskManagerView;
  }

  public void onChanged()
  {
    this.taskManagerView.updateEmptyState();
  }
  final TaskManagerView taskManagerView;
}
