package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.miui.home.prefs.UserPreferenceManager;

/**
 * The categories of the installed apps, which the intelligent category sorts folders by.
 */
class ApplicationCategory {
    private static final String TAG = "ApplicationCategory";

    /** Asks the market for the categories of the apps that have none yet (at most every day or two). */
    static void updateAppCategoryModels(Context context) {
        IntelligentCategory.updateAppCategory(context);
    }

    /** Logs the launcher apps that still have no category. */
    static void checkUnCategorizedApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = app.activityInfo.packageName;
            if (UserPreferenceManager.getLocalizedCategoryName(context, packageName) == null) {
                Log.i(TAG, "no category for " + packageName);
            }
        }
    }
}
