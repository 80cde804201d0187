package miui.mihome.taskmanager;

/**
 * Told of an interval with three times, as DelayedIntervalCallback is.
 */
interface TickListener {
    void onInterval(long first, long second, long third);
}
