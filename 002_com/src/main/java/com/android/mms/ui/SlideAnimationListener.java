/*
 * After the slide animation ends, resets the message and shrinks the content panel to
 * messageContentPanelMinHeight.
 */
package com.android.mms.ui;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
   final MessageEditableActivityBase slideView;

   SlideAnimationListener(final MessageEditableActivityBase activity) {
      this.slideView = activity;
   }

   @Override
   public void onAnimationEnd(final Animation animation) {
      // Reading the height before resetMessage and pinning it back keeps the panel at its old size
      // until the animation starts; the animation lasts 100 ms, or 0 when animations are off.
      final int height = this.slideView.messageContentPanel.getHeight();
      this.slideView.resetMessage();
      this.slideView.messageContentPanel.getLayoutParams().height = height;
      ValueAnimationHelper.animate(height, this.slideView.messageContentPanelMinHeight, this.slideView.animationsEnabled ? 100L : 0L, new LayoutHeightCallback(this));
   }

   @Override
   public void onAnimationRepeat(final Animation animation) {
   }

   @Override
   public void onAnimationStart(final Animation animation) {
   }
}
