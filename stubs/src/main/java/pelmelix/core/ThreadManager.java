package pelmelix.core;

import android.content.Context;
import android.os.HandlerThread;

import com.tencent.tmsecure.common.BaseManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the spam-filter SDK's thread manager (pelmelix, see PELMELIXContext): runs each task
 * on a pooled thread under the given name; a task not yet started can be removed.
 */
public class ThreadManager extends BaseManager {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<Runnable, Future<?>> pending = new ConcurrentHashMap<Runnable, Future<?>>();

    @Override
    public void onCreate(Context context) {
    }

    public void execute(Runnable command, String name, long groupId) {
        executeWithPriority(Thread.NORM_PRIORITY, command, name, groupId);
    }

    public void executeAsync(Runnable command, String name, long groupId) {
        execute(command, name, groupId);
    }

    public void executeWithPriority(final int priority, final Runnable command, final String name, long groupId) {
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            public void run() {
                pending.remove(command);
                Thread thread = Thread.currentThread();
                thread.setName(name != null ? name : "pelmelix-task");
                thread.setPriority(priority);
                command.run();
            }
        }, null);
        pending.put(command, task);
        pool.execute(task);
    }

    public void removeTask(Runnable command) {
        Future<?> future = pending.remove(command);
        if (future != null) {
            future.cancel(false);
        }
    }

    public Thread startThread(Runnable command, String name, long groupId) {
        Thread thread = name != null ? new Thread(command, name) : new Thread(command);
        thread.start();
        return thread;
    }

    public HandlerThread createHandlerThread(String name, int priority, long groupId) {
        return new HandlerThread(name, priority);
    }
}
