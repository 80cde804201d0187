/*
 * Handles any broadcast by creating a RecentTasksLoader, loading recent tasks, then calling
 * killUnlockedTasks on it, in that order.
 */
package miui.mihome.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClearReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RecentTasksLoader loader = new RecentTasksLoader(context, false);
        loader.loadRecentTasks();
        loader.killUnlockedTasks();
    }

}
