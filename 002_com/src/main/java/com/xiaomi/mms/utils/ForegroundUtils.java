/*
 * Reports whether the first task in ActivityManager's running-task list shows an activity of this
 * app whose class name starts with com.android.mms.ui.
 */
package com.xiaomi.mms.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class ForegroundUtils {
    
    public static boolean isMmsUiOnTop(Context context) {
        // Check if top level screen is mms related
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty task list gives a null top activity, so the method returns false.
        ComponentName topActivity = am.getRunningTasks(1).size() > 0 ? am.getRunningTasks(1).get(0).topActivity: null;
        return topActivity != null && topActivity.getPackageName().equals(context.getPackageName()) && topActivity.getClassName().startsWith("com.android.mms.ui");
    }
}
