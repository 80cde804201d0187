/*
 * Handles a long click in the task manager view by opening the first installed activity listed in
 * TaskManagerView.manageAppsComponents, then hiding the task manager view.
 */
package miui.mihome.taskmanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class AppLaunchLongClickListener implements View.OnLongClickListener {
    final TaskManagerView taskManagerView;

    AppLaunchLongClickListener(TaskManagerView view) {
        this.taskManagerView = view;
    }

    public boolean onLongClick(View view) {
        String[] componentNames = TaskManagerView.manageAppsComponents;
        int length = componentNames.length;
        int i = 0;
        // Launch the first of the candidate components that is installed
        while (i < length) {
            String str = componentNames[i];
            try {
                ComponentName componentName = ComponentName.unflattenFromString(str);
                ((TaskManagerView) this.taskManagerView).getContext().getPackageManager().getActivityInfo(componentName, 0);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(componentName);
                intent.putExtra("com.android.settings.APPLICATION_LIST_TYPE", 2);
                intent.setFlags(268435456);
                ((TaskManagerView) this.taskManagerView).getContext().startActivity(intent);
                // Hiding happens only after startActivity has returned, and the break stops the
                // search, so at most one activity is launched.
                this.taskManagerView.show(false);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                i++;
            }
        }
        // The long click counts as handled even when no candidate was found and nothing was
        // started.
        return true;
    }
}
