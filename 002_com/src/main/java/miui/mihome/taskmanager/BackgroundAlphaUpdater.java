/*
 * Fades the task manager view's background by scaling each animation frame's value into the
 * drawable's 0 to 255 alpha range.
 */
package miui.mihome.taskmanager;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class BackgroundAlphaUpdater
  implements ValueAnimator.AnimatorUpdateListener
{
  BackgroundAlphaUpdater(TaskManagerView paramTaskManagerView)
  {
    this.taskManagerView = paramTaskManagerView;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    Drawable localDrawable = this.taskManagerView.getBackground();
    // A view with no background is skipped; a value of 0.5 gives alpha 127.
    if (localDrawable != null)
      localDrawable.setAlpha((int)(255.0F * f));
  }

  final TaskManagerView taskManagerView;
}
