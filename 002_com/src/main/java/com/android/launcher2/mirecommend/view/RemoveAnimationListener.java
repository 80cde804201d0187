/*
 * Finishes what AppItemMoveClickListener starts. When the item's slide ends, it takes the item off
 * the drag layer and unregisters the item's app from the launcher. It then has
 * MiRecommendDataManager show the next overflow item.
 */
package com.android.launcher2.mirecommend.view;

import android.view.animation.Animation;

import com.android.launcher2.mirecommend.model.MiRecommendDataManager;
import com.miui.home.utils.HomeUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;

class RemoveAnimationListener
  implements Animation.AnimationListener
{
  final AppItemMoveClickListener clickListener;

  RemoveAnimationListener(AppItemMoveClickListener paramAppItemMoveClickListener)
  {
    this.clickListener = paramAppItemMoveClickListener;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    this.clickListener.recommendView.mLauncher.dragLayer.removeView(this.clickListener.item);
    this.clickListener.recommendView.mLauncher.removeListener(this.clickListener.item.mAppInfo);
    MiRecommendDataManager.getInstance(this.clickListener.recommendView.mLauncher).showNextOverflowItem();
    // The first-download toast shows once, because the flag is set right after showing it and
    // later removals skip this branch.
    if (HomeUtils.isFirstDownload(this.clickListener.recommendView.getContext()))
    {
      ToastUtils.makeToastResource(this.clickListener.recommendView.getContext(), R.string.mi_first_download_app_toast, 0).show();
      HomeUtils.setFirstDownloadShown(this.clickListener.recommendView.getContext());
    }
  }

  /**
   * Start and repeat need no handling, since all the work waits for the end.
   */
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
