/*
 * Animator listener that removes the MiRecommendView from the launcher's drag layer when its
 * animation finishes while mIsClosing is set.
 */
package com.android.launcher2.mirecommend.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RemoveOnAnimationEnd extends AnimatorListenerAdapter
{
  final MiRecommendView recommendView;

  RemoveOnAnimationEnd(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onAnimationCancel(Animator paramAnimator)
  {
    // Routing a cancel to the end handler means a cancelled close still removes the view.
    onAnimationEnd(paramAnimator);
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    if (this.recommendView.mIsClosing)
      this.recommendView.mLauncher.getDragLayer().removeView(this.recommendView);
  }
}
