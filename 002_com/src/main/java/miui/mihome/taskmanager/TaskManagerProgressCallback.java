/*
 * Each memory-usage update schedules a ClearMemoryRunnable carrying the included and total figures
 * on the task manager view, to run 300 ms later.
 */
package miui.mihome.taskmanager;

class TaskManagerProgressCallback implements MemoryUsageListener {
    final TaskManagerView taskManagerView;

    TaskManagerProgressCallback(TaskManagerView view) {
        this.taskManagerView = view;
    }

    @Override
    public void onMemoryUsageUpdated(long includes, long total, long availMem) {
        this.taskManagerView.postDelayed(new ClearMemoryRunnable(this, includes, total), 300);
    }
}
