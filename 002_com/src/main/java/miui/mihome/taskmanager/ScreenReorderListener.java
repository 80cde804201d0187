/*
 * Animator listener that makes the tasks view regroup its remaining screens through
 * animateScreenReorder once the animation it is attached to ends.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScreenReorderListener extends AnimatorListenerAdapter {
    final TasksView tasksView;

    ScreenReorderListener(TasksView tasksView) {
        this.tasksView = tasksView;
    }

    public void onAnimationEnd(Animator animator) {
        tasksView.animateScreenReorder();
    }
}
