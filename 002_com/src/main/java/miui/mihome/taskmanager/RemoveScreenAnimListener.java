/*
 * Finishes removing one task card once its exit animation ends. It removes the task through the
 * model, deletes its screen, refreshes the adapter, slides every later screen into place, tells
 * the task manager view a task was cleared, and then unfreezes it.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class RemoveScreenAnimListener extends AnimatorListenerAdapter {
    final TasksView tasksView;
    final TaskItemView itemView;
    final int screenIndex;

    RemoveScreenAnimListener(TasksView tasksView, TaskItemView itemView, int screenIndex) {
        this.tasksView = tasksView;
        this.itemView = itemView;
        this.screenIndex = screenIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tasksView.taskModel.removeTask(itemView.taskInfo);
        // The loop below starts at screenIndex, so after removal that index is treated as the
        // first screen that followed the removed one.
        tasksView.removeScreen(screenIndex);

        tasksView.adapter.notifyDataSetChanged();

        // Each screen after the removed one starts one screen width to the right
        // (its own width) and slides to 0 over 150 ms.
        for (int i = screenIndex; i < tasksView.getScreenCount(); i++) {
            Animator moveAnim = ObjectAnimator.ofFloat(tasksView.getScreen(i),
                    "translationX", tasksView.getScreen(i).getWidth(), 0);
            moveAnim.setDuration(150L);
            moveAnim.start();
        }

        // The clear is reported and the view unfrozen only after the slide animations have been
        // started.
        tasksView.taskManagerView.onTaskCleared();
        tasksView.taskManagerView.unfreeze();
    }
}
