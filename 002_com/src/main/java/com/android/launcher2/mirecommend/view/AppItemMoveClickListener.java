/*
 * Dialog button handler that lifts a ListAppItem out of its container onto the launcher's drag
 * layer, keeping its screen position. It then slides the item horizontally toward ResConfig's
 * target x over 300 ms. RemoveAnimationListener, which is given this listener, finishes the
 * removal when the slide ends.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.android.launcher2.ResConfig;

class AppItemMoveClickListener
  implements DialogInterface.OnClickListener
{
  final MiRecommendView recommendView;
  final ListAppItem item;

  AppItemMoveClickListener(MiRecommendView paramMiRecommendView, ListAppItem paramListAppItem)
  {
    this.recommendView = paramMiRecommendView;
    this.item = paramListAppItem;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    int[] arrayOfInt1 = new int[2];
    this.item.mIconView.getLocationOnScreen(arrayOfInt1);
    // Only X moves, by the target x minus the icon's current screen x. For example, an icon at 120
    // with a target at 600 slides 480 px to the right.
    TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, ResConfig.getTargetX() - arrayOfInt1[0], 0.0F, 0.0F);
    localTranslateAnimation.setDuration(300L);
    localTranslateAnimation.setAnimationListener(new RemoveAnimationListener(this));
    int[] arrayOfInt2 = new int[2];
    // The screen position is read before the item is detached below, so addViewAtLocation can
    // place it where it was shown.
    this.item.getLocationOnScreen(arrayOfInt2);
    if (this.item.getParent() != null)
    {
      // Items still in the recommendation grid must go through the grid's own removeItem; any
      // other parent gets a plain ViewGroup removal.
      if (this.item.getParent() != this.recommendView.mGridView)
        ((ViewGroup)this.item.getParent()).removeView(this.item);
      else
        this.recommendView.mGridView.removeItem(this.item);
    }
    this.recommendView.mLauncher.dragLayer.addViewAtLocation(this.item, arrayOfInt2);
    this.recommendView.mGridView.requestFocus();
    this.recommendView.mGridView.setFocusableInTouchMode(true);
    this.recommendView.requestFocus();
    this.item.startAnimation(localTranslateAnimation);
  }
}
