/*
 * Asks ActivityManager for the single most recent task, ignoring unavailable ones. Returns true
 * only when that task's base intent component belongs to the given package.
 */
package com.xiaomi.market.data;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.ToastUtils;

import java.util.List;

/**
 * 检测指定应用是否在前台运行
 */
public class RecentAppManager {
    public static boolean isRunningForeground(String packageName) {
        List<ActivityManager.RecentTaskInfo> tasks = ((ActivityManager) ToastUtils.getContext().
                getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(1,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // An empty task list gives false.
        if (!tasks.isEmpty() && TextUtils.equals(packageName,
                tasks.get(0).baseIntent.getComponent().getPackageName())) {
            Log.d("MarketRecentAppManager", "RecentAppManager - " +
                    packageName + " is running foreground");
            return true;
        }
        return false;
    }
}
