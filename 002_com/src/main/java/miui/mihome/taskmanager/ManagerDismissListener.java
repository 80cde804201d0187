/*
 * When the popup window closes, this dismiss listener makes the task manager view dismiss its
 * guides.
 */
package miui.mihome.taskmanager;

import android.widget.PopupWindow;

class ManagerDismissListener implements PopupWindow.OnDismissListener {
    final TaskManagerView taskManager;

    ManagerDismissListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onDismiss() {
        taskManager.dismissGuides();
    }
}
