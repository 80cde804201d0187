/*
 * When the animator it listens to ends, starts the tasks view's screen reorder animation, so the
 * two animations run one after the other.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TasksViewAnimEndListener extends AnimatorListenerAdapter {
    final TasksView tasksView;

    TasksViewAnimEndListener(TasksView tasksView) {
        this.tasksView = tasksView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tasksView.animateScreenReorder();
    }
}
