/*
 * Runnable that delivers a finished AuthFuture to its callback, then clears that callback on the
 * task so the task no longer holds it.
 */
package miui.net;

class TaskCompletionRunnable implements Runnable {

    final AuthFuture task;

    TaskCompletionRunnable(AuthFuture task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 通知任务的回调，之后释放回调
        task.callback.onResult(this.task);
        task.callback = null;
    }
}
