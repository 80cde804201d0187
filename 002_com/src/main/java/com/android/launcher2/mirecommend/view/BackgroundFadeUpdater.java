/*
 * Animator update callback for a MiRecommendView transition whose value runs through two phases
 * split at 1.
 */
package com.android.launcher2.mirecommend.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class BackgroundFadeUpdater
  implements ValueAnimator.AnimatorUpdateListener
{
  final MiRecommendView recommendView;

  BackgroundFadeUpdater(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    Drawable localDrawable = this.recommendView.getBackground();
    int j = 0;
    // Values up to 1 shrink the screen content, values above 1 fade in the background
    if (f <= 1.0F)
    {
      // The scale is 1 - 0.2f, so value 0 keeps full size, 0.5 gives 0.9 and 1 gives 0.8. The
      // background alpha stays 0 in this phase.
      float f2 = 1.0F + 0.8F * f - f;
      this.recommendView.mLauncher.getScreenContent().setScaleX(f2);
      this.recommendView.mLauncher.getScreenContent().setScaleY(f2);
    }
    else
    {
      float f1 = f - 1.0F;
      if (this.recommendView.mIsOpen)
      {
      }
      // Alpha grows with the amount past 1; for example, value 1.45 gives 127.
      j = (int)(f1 / 0.9F * 255.0F);
    }
    if (localDrawable != null)
      localDrawable.setAlpha(j);
  }
}
