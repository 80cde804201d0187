/*
 * Comparator that orders ResolveInfo entries by each activity's title from user preferences,
 * compared with a Collator through AppUtils.CompareString.
 */
package com.android.launcher2;

import android.content.pm.ResolveInfo;

import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.prefs.UserPreferenceManager;

import java.text.Collator;
import java.util.Comparator;

class LoaderTask$8
  implements Comparator<ResolveInfo>
{
  final LoaderTask task;
  private final Collator sCollator;

  LoaderTask$8(LoaderTask loaderTask)
  {
    this.task = loaderTask;
    // Collator.getInstance uses the default locale as it stands when this comparator is built.
    this.sCollator = Collator.getInstance();
  }

  @Override
  public int compare(ResolveInfo first, ResolveInfo second) {
    // The key for the title lookup joins the package name and activity class name with
    // StatusBarHelper.joinWithHash.
    String firstLabel = StatusBarHelper.joinWithHash(first.activityInfo.packageName, first.activityInfo.name);
    firstLabel = UserPreferenceManager.getAppTitle(this.task.mContext, firstLabel);
    String secondLabel = StatusBarHelper.joinWithHash(second.activityInfo.packageName, second.activityInfo.name);
    secondLabel = UserPreferenceManager.getAppTitle(this.task.mContext, secondLabel);
    return AppUtils.CompareString(this.sCollator, firstLabel, secondLabel);
  }
}
