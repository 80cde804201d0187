/*
 * Hides the task manager view, then 300 ms later posts a toast that reports the freed and total
 * memory held in this runnable's fields, which the toast reads back.
 */
package miui.mihome.taskmanager;

class ClearMemoryRunnable implements Runnable {
    final TaskManagerProgressCallback owner;
    final long freedMemory;
    final long totalMemory;

    ClearMemoryRunnable(TaskManagerProgressCallback owner, long freedMemory, long totalMemory) {
        this.owner = owner;
        this.freedMemory = freedMemory;
        this.totalMemory = totalMemory;
    }

    @Override
    public void run() {
        owner.taskManagerView.show(false);
        owner.taskManagerView.postDelayed(new ToastRunnable(this), 300);
    }
}
