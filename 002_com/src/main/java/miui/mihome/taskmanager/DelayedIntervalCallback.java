/*
 * On each interval tick, schedules a DelayedHideRunnable on the task manager view 300 ms later,
 * passing the first two tick values; the third is not used.
 */
package miui.mihome.taskmanager;

class DelayedIntervalCallback implements TickListener {
    final TaskManagerView taskManagerView;

    DelayedIntervalCallback(TaskManagerView view) {
        this.taskManagerView = view;
    }

    public void onInterval(long first, long second, long third) {
        this.taskManagerView.postDelayed(new DelayedHideRunnable(this, first, second), 300);
    }
}
