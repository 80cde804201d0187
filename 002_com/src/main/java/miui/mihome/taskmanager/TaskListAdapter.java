/*
 * Adapts a list of TaskInfo, held by reference rather than copied, so notifyDataSetChanged
 * reflects changes made to that list elsewhere. Each row view is wired to the task manager's click
 * and long-click listeners.
 */
package miui.mihome.taskmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class TaskListAdapter extends BaseAdapter {
    List<TaskInfo> tasks;
    final TaskManagerView taskManager;

    public TaskListAdapter(TaskManagerView taskManager, List tasks) {
        this.taskManager = taskManager;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tasks.get(position).itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new item view is built on every call and none is recycled.
        TaskItemView taskView = TaskItemView.create(((TaskManagerView) taskManager).getContext(), tasks.get(position));
        taskView.setOnClickListener(taskManager.buttonClickListener);
        taskView.setOnLongClickListener(taskManager.buttonLongClickListener);
        return taskView;
    }
}
