/*
 * Reports the end of the show animation to the task manager view through onAnimationDone; start
 * and repeat events do nothing.
 */
package miui.mihome.taskmanager;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final TaskManagerView taskManager;

    ShowAnimationListener(TaskManagerView taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        taskManager.onAnimationDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
