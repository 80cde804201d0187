/*
 * Binds a thread group id and a name prefix to the ThreadManager, so each task or thread it starts
 * gets the prefixed name and that group. Each method only forwards to the ThreadManager. A null
 * thread name stays null instead of getting the prefix.
 */
package pelmelix.core;

import android.os.HandlerThread;

import pelmelix.common.creator.ManagerCreatorC;

public class TaskExecutor {
    private long groupId;
    private String namePrefix;
    private ThreadManager threadManager;

    public TaskExecutor(long groupId, String namePrefix) {
        this.groupId = groupId;
        // Example: "com.pelmelix.common" and "reportChannelInfoThread" give
        // "com.pelmelix.common-reportChannelInfoThread". A null prefix gives "no_pkg_name-" instead.
        this.namePrefix = namePrefix != null ? namePrefix + "-" : "no_pkg_name-";
        // The manager is fetched once here and reused by every call.
        this.threadManager = ManagerCreatorC.getManager(ThreadManager.class);
    }

    private String prefixedName(String name) {
        return name != null ? this.namePrefix + name : null;
    }

    public void execute(Runnable command, String threadName) {
        this.threadManager.execute(command, prefixedName(threadName), this.groupId);
    }

    public void executeWithPriority(int priority, Runnable command, String threadName) {
        this.threadManager.executeWithPriority(priority, command, prefixedName(threadName), this.groupId);
    }

    public void executeAsync(Runnable command, String threadName) {
        this.threadManager.executeAsync(command, prefixedName(threadName), this.groupId);
    }

    /**
     * Removal passes only the command, with no group id or name.
     */
    public void removeTask(Runnable command) {
        this.threadManager.removeTask(command);
    }

    public Thread startThread(Runnable command, String threadName) {
        return this.threadManager.startThread(command, prefixedName(threadName), this.groupId);
    }

    public HandlerThread createHandlerThread(String threadName) {
        return this.threadManager.createHandlerThread(prefixedName(threadName), 0, this.groupId);
    }
}
