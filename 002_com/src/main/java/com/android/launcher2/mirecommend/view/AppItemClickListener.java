/*
 * Handles taps on the recommendation grid. When the tapped view is a ListAppItem, it asks the
 * owning MiRecommendView to show that item's download dialog. It also records a click_preset_app
 * event keyed by the app's package name; taps on any other view type are ignored.
 */
package com.android.launcher2.mirecommend.view;

import android.view.View;
import android.widget.AdapterView;

import com.miui.mihome.common.stat.StatUtils;

class AppItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MiRecommendView recommendView;

  AppItemClickListener(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((paramView instanceof ListAppItem))
    {
      ListAppItem localListAppItem = (ListAppItem)paramView;
      this.recommendView.showDownloadDialog(this.recommendView.mLauncher, localListAppItem);
      StatUtils.recordEvent(this.recommendView.getContext(), localListAppItem.mAppInfo.packageName, "click_preset_app");
    }
  }
}
