package app.log;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs log tasks in FIFO order on a single worker thread and reports
 * their start and finish through a handler on the main looper.
 */
public class TaskDispatcher {
    private final boolean daemon;
    Handler handler = null; // delivers task start/finish events on the main looper
    volatile boolean stopped = false; // ends the worker loop when set
    private TaskWorker workerThread;
    volatile LogTask currentTask;

    /**
     * The handler is bound to the main looper, so task start and finish callbacks always run on
     * the main thread.
     */
    public TaskDispatcher(boolean startAsDaemon) {
        handler = new DispatchHandler(this, Looper.getMainLooper());
        daemon = startAsDaemon;
    }

    public TaskDispatcher() {
        this(false);
    }

    /**
     * The worker starts on first dispatch; synchronized so concurrent first calls create only one
     * thread.
     */
    public synchronized void dispatch(LogTask task) {
        if (workerThread == null) {
            workerThread = new TaskWorker(this);
            // As a daemon, the worker does not keep the process alive.
            workerThread.setDaemon(daemon);
            workerThread.start();
        }

        workerThread.enqueue(task);
    }
}
