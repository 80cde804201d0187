/*
 * Animator update callback that grows the recommend view's current content from its anchor
 * rectangle's position to its normal place as the value goes from 0 to 1.
 */
package com.android.launcher2.mirecommend.view;

import android.animation.ValueAnimator;

import com.xiaomi.common.library.utils.ViewUtils;

class ScaleAnimatorUpdate
  implements ValueAnimator.AnimatorUpdateListener
{
  final MiRecommendView recommendView;

  ScaleAnimatorUpdate(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f1 = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    // The scale runs from mScale to 1 and is then multiplied by mDisplayScale; for example, mScale
    // 0.2 at value 0.5 gives 0.6 times mDisplayScale.
    float f2 = (this.recommendView.mScale + (1.0F - this.recommendView.mScale) * f1) * this.recommendView.mDisplayScale;
    this.recommendView.mCurrentContent.setScaleX(f2);
    this.recommendView.mCurrentContent.setScaleY(f2);
    // The offsets shrink to 0 as the value reaches 1. At value 0, they place the content's center
    // at the anchor's center, measured from mPivotX and half the screen height.
    float f3 = (this.recommendView.mAnchorRect.centerX() - this.recommendView.mPivotX) * (1.0F - f1);
    float f4 = (this.recommendView.mAnchorRect.centerY() - ViewUtils.getScreenHeight() / 2) * (1.0F - f1);
    this.recommendView.mCurrentContent.setTranslationX(f3);
    this.recommendView.mCurrentContent.setTranslationY(f4);
    // Content stays hidden during the first 30% of the animation
    if (f1 > 0.3F)
      this.recommendView.mCurrentContent.setAlpha(f1);
    else
      this.recommendView.mCurrentContent.setAlpha(0.0F);
  }
}
