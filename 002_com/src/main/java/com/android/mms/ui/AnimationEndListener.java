/*
 * When the animation ends, the host's temporary animator list is swapped for its message list. The
 * animator list is hidden (and cleared on API 16 and up), the message list is shown and the
 * animating flag is cleared. A CursorSwapRunnable is then posted to the host's handler, so it runs
 * after this callback returns.
 */
package com.android.mms.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener
  implements Animation.AnimationListener
{
  final ConversationBase host;

  AnimationEndListener(ConversationBase conversation)
  {
    this.host = conversation;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.host.animatorListView.setVisibility(View.INVISIBLE);

    if (Build.VERSION.SDK_INT >= 16) {
      this.host.clearAnimatorList();
    }

    this.host.messageListView.setVisibility(View.VISIBLE);
    this.host.animating = false;

    this.host.mHandler.post(new CursorSwapRunnable(this));
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
