/*
 * Launches the task behind a tapped item through the launcher, then hides the task manager. If no
 * activity matches, a short toast says it cannot be reached. If starting is refused for security
 * reasons, the task is brought to the front by its id instead, but only when the id is not
 * negative and the platform is later than Honeycomb MR2.
 */
package miui.mihome.taskmanager;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.launcher2.LauncherApplication;
import com.xiaomi.common.library.utils.ToastUtil;

import ming.util.VersionManager;

class TaskItemClickListener implements View.OnClickListener {
    final TaskManagerView taskManager;

    TaskItemClickListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onClick(View view) {
        TaskInfo item = ((TaskItemView) view).taskInfo;
        try {
            Intent intent = item.intent;

            // The flags are added to the item's stored intent itself, so they remain on it for
            // later taps.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            LauncherApplication.getLauncherApp(((TaskManagerView) taskManager).getContext()
                    .getApplicationContext()).getLauncher()
                    .startActivityForResultInner(intent, -1);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToast(((TaskManagerView) taskManager).getContext(),
                    (int) R.string.cannotAccessActivity, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            // A negative task id or an older platform leaves the refusal with no fallback and no
            // message.
            if ((item.taskId >= 0) && (VersionManager.isLaterThanHoneycombMR2())) {
                Log.i("TaskManagerView", "moveTaskToFront, intent = " + item.intent);
                ((ActivityManager) ((TaskManagerView) taskManager).getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE))
                        .moveTaskToFront(item.taskId,
                                ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }

        // This also runs after either caught failure, so the view hides in those cases as well.
        taskManager.show(false);
    }
}
