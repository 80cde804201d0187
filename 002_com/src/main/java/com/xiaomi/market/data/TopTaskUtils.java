/*
 * Tells whether a package owns the most recent task by reading one entry from
 * ActivityManager.getRecentTasks and comparing the package of its base intent; anyTopPackage
 * applies this check to a list.
 */
package com.xiaomi.market.data;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.market.ToastUtils;

import java.util.List;

public class TopTaskUtils {
    @SuppressWarnings("deprecation")
    public static boolean isTopPackage(String packageName) {
        ActivityManager manager = (ActivityManager) ToastUtils.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> info = manager
                .getRecentTasks(1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // If there is no recent task, the result is false.
        if (info.isEmpty()) {
            return false;
        }
        return TextUtils.equals(packageName,
                info.get(0).baseIntent.getComponent().getPackageName());
    }

    /**
     * A null or empty list gives false. Each name runs its own recent-task query until one
     * matches.
     */
    public static boolean anyTopPackage(List<String> names) {
        if (names != null) {
            for (String name : names) {
                if (isTopPackage(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
