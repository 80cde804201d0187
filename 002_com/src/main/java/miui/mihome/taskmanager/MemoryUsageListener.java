package miui.mihome.taskmanager;

/**
 * Told by the clear button how much memory the tasks use: includes of total, availMem left.
 */
interface MemoryUsageListener {
    void onMemoryUsageUpdated(long includes, long total, long availMem);
}
