/*
 * Tells the task manager view its animation is done once the animator ends.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimationFinishListener extends AnimatorListenerAdapter
{
  ShowAnimationFinishListener(TaskManagerView paramTaskManagerView)
  {
    this.taskManagerView = paramTaskManagerView;
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    // Also runs when the animation is cancelled, because Android calls onAnimationEnd after
    // onAnimationCancel.
    this.taskManagerView.onAnimationDone();
  }
  final TaskManagerView taskManagerView;
}
