/*
 * Handles the clear-all tap by recording memory use before clearing, killing every unlocked task,
 * then scheduling a view refresh 100 ms later.
 */
package miui.mihome.taskmanager;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final TaskManagerView taskManager;

    ClearAllClickListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onClick(View view) {
        taskManager.clearButton.updatePreUsedMemory();
        taskManager.taskModel.killUnlockedTasks();
        taskManager.postDelayed(new RefreshRunnable(this), 100L);
    }
}
