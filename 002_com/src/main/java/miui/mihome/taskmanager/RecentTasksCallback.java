package miui.mihome.taskmanager;

/**
 * Told by the recent tasks loader of each task as it is loaded.
 */
interface RecentTasksCallback {
    void onTaskLoaded(TaskInfo task);
}
