/*
 * Thread that takes LogTasks from an unbounded queue in FIFO order and runs flushLogs on each one.
 * Around each run it posts start and finish messages to the dispatcher's main-looper handler.
 * Because these are posted, onStart may run after flushLogs has begun.
 */
package app.log;

import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class TaskWorker extends Thread {
    private final LinkedBlockingQueue<LogTask> queue = new LinkedBlockingQueue<LogTask>();
    final TaskDispatcher dispatcher;

    public TaskWorker(TaskDispatcher taskDispatcher) {
        super("PackageProcessor"); // worker thread name
        dispatcher = taskDispatcher;
    }

    public void enqueue(LogTask task) {
        queue.add(task);
    }

    @Override
    public void run() {
        while (!dispatcher.stopped) {
            try {
                // The one-second timeout lets the loop re-check stopped instead of blocking
                // forever, and a null result simply loops again.
                dispatcher.currentTask = queue.poll(1, TimeUnit.SECONDS);
                if (dispatcher.currentTask != null) {
                    Message m = dispatcher.handler.obtainMessage(0 /* TASK_START */, dispatcher.currentTask);
                    dispatcher.handler.sendMessage(m);
                    dispatcher.currentTask.flushLogs();
                    m = dispatcher.handler.obtainMessage(1 /* TASK_FINISH */, dispatcher.currentTask);
                    dispatcher.handler.sendMessage(m);
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop continues until stopped is set.
                Log2.errorThrowable(e);
            }
        }
    }
}
