/*
 * Tells the task manager view it has been hidden once the hide animation ends; start and repeat
 * events are ignored by this listener.
 */
package miui.mihome.taskmanager;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final TaskManagerView taskManager;

    HideAnimationListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        taskManager.onHidden();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
