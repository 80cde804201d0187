/*
 * Wakes every thread waiting on the item's monitor, taking the lock first as notifyAll requires.
 */
package miui.mihome.taskmanager;

class WaitNotifyRunnable implements Runnable {
    final LoadTasksTask task;
    final TaskInfo item;

    WaitNotifyRunnable(LoadTasksTask task, TaskInfo item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        synchronized (item) {
            item.notifyAll();
        }
    }
}
