/*
 * On a long press, disables touch on the task list, opens the app details for the item's package,
 * hides the task manager, and consumes the event by returning true.
 */
package miui.mihome.taskmanager;

import android.view.View;

class TaskItemLongClickListener implements View.OnLongClickListener {
    final TaskManagerView taskManager;

    TaskItemLongClickListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public boolean onLongClick(View view) {
        taskManager.taskList.disableTouch();
        final TaskInfo item = ((TaskItemView) view).taskInfo;
        taskManager.openAppDetails(item.packageName);
        taskManager.show(false);
        return true;
    }
}
