/*
 * Animator counterpart of the hide listener: when the animator ends, the task manager view is told
 * it is hidden.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final TaskManagerView taskManager;

    HideAnimatorListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        taskManager.onHidden();
    }
}
