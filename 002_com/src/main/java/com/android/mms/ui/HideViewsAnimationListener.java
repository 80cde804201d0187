package com.android.mms.ui;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener
  implements Animation.AnimationListener
{
  final SingleRecipientConversationActivity activity;

  HideViewsAnimationListener(SingleRecipientConversationActivity paramSingleRecipientConversationActivity)
  {
    this.activity = paramSingleRecipientConversationActivity;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    // When the animation ends, the arrow and bar are set to GONE so they stop taking layout
    // space.
    this.activity.recommendArrow.setVisibility(View.GONE);
    this.activity.recommendBar.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
