/*
 * Drives the message content panel's height during a slideshow animation. Each progress value
 * becomes the panel's pixel height, and completion adds a pre-draw listener.
 */
package com.android.mms.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightCallback
  implements SlideshowProgressCallback
{
  final SlideAnimationListener owner;

  LayoutHeightCallback(SlideAnimationListener listener)
  {
    owner = listener;
  }

  @Override
  public void setProgress(float progress)
  {
    ViewGroup.LayoutParams params = owner.slideView.messageContentPanel.getLayoutParams();
    // Progress is truncated to an int, so 120.7 becomes a height of 120 pixels. requestLayout then
    // applies it.
    params.height = (int)progress;
    owner.slideView.messageContentPanel.requestLayout();
  }

  @Override
  public void onComplete()
  {
    ViewGroup.LayoutParams params = owner.slideView.messageContentPanel.getLayoutParams();
    // The panel goes back to its natural height once the animation ends.
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    owner.slideView.messageContentPanel.requestLayout();
    ViewTreeObserver observer = owner.slideView.messageContentPanel.getViewTreeObserver();
    // A new PreDrawListener is added every time onComplete runs.
    observer.addOnPreDrawListener(new PreDrawListener(this));
  }
}
