package com.android.launcher2;

import android.content.pm.ResolveInfo;

import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.prefs.UserPreferenceManager;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders activities by their resolved display label, using a Collator for the default locale.
 */
class LoaderTask$8
  implements Comparator<ResolveInfo>
{
  final LoaderTask task;
  private final Collator sCollator;

  LoaderTask$8(LoaderTask paramLoaderTask)
  {
    this.task = paramLoaderTask;
    this.sCollator = Collator.getInstance();
  }

  @Override
  public int compare(ResolveInfo paramResolveInfo1, ResolveInfo paramResolveInfo2) {
    // Labels are resolved again on every comparison, so sorting n entries resolves about 2·n·log n
    // labels, not n.
    String str1 = StatusBarHelper.joinWithHash(paramResolveInfo1.activityInfo.packageName, paramResolveInfo1.activityInfo.name);
    str1 = UserPreferenceManager.getAppTitle(this.task.mContext, str1);
    String str2 = StatusBarHelper.joinWithHash(paramResolveInfo2.activityInfo.packageName, paramResolveInfo2.activityInfo.name);
    str2 = UserPreferenceManager.getAppTitle(this.task.mContext, str2);
    return AppUtils.CompareString(this.sCollator, str1, str2);
  }
}
