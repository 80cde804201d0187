/*
 * Sort comparator for activities: each side's package and activity name are joined by
 * StatusBarHelper.joinWithHash into a key, the key is turned into a display title through the
 * loader task's context, and both titles go to AppUtils.CompareString with one shared Collator.
 */
package com.android.launcher2;

import android.content.pm.ResolveInfo;

import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.prefs.StatusBarHelper;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders activities by the label UserPreferenceManager returns for each component key, using the
 * default-locale Collator.
 */
class AppNameComparator implements Comparator<ResolveInfo> {
    final LoaderTask loaderTask;
    private final Collator sCollator;

    AppNameComparator(LoaderTask task) {
        loaderTask = task;
        // Built once per comparator and reused for every compare call during a sort.
        sCollator = Collator.getInstance();
    }
    
    @Override
    public final int compare(ResolveInfo a, ResolveInfo b) {
        String label = StatusBarHelper.joinWithHash(a.activityInfo.packageName, a.activityInfo.name);
        String str1 = UserPreferenceManager.getAppTitle(this.loaderTask.mContext, label);
        label = StatusBarHelper.joinWithHash(b.activityInfo.packageName, b.activityInfo.name);
        String str2 = UserPreferenceManager.getAppTitle(this.loaderTask.mContext, label);
        // These reassignments only rename variables: label ends up holding a's title and str1
        // holds b's, so a's title is passed first.
        label = str1;
        str1 = str2;
        return AppUtils.CompareString(sCollator, label, str1);
    }
}
