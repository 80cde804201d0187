/*
 * Click handler for the no-network view. When a network is available, it hides that view, gives
 * focus back to the recommend view and reloads its cached data; offline taps do nothing.
 */
package com.android.launcher2.mirecommend.view;

import android.view.View;

import com.miui.home.prefs.CrashReporter;

class DismissClickListener
  implements View.OnClickListener
{
  final MiRecommendView recommendView;

  DismissClickListener(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onClick(View paramView)
  {
    if (CrashReporter.isNetworkAvailable(this.recommendView.getContext()))
    {
      this.recommendView.mNoNetworkView.setVisibility(8);
      this.recommendView.setFocusableInTouchMode(true);
      this.recommendView.requestFocus();
      this.recommendView.loadCachedData();
    }
  }
}
