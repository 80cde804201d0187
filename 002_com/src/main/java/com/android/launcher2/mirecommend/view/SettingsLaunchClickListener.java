package com.android.launcher2.mirecommend.view;

import android.content.Intent;
import android.view.View;

import com.miui.home.utils.HomeUtils;

class SettingsLaunchClickListener
  implements View.OnClickListener
{
  final MiRecommendView recommendView;

  SettingsLaunchClickListener(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onClick(View paramView)
  {
    String str1 = HomeUtils.getComponentPackage(this.recommendView.mLauncher, "SETTING");
    String str2 = HomeUtils.getComponentClass(this.recommendView.mLauncher, "SETTING");
    // Both package and class are needed for an explicit intent; if either lookup returns null, the
    // click does nothing.
    if ((str1 != null) && (str2 != null))
    {
      Intent localIntent = new Intent();
      localIntent.setClassName(str1, str2);
      this.recommendView.mLauncher.startActivity(localIntent);
    }
  }
}
