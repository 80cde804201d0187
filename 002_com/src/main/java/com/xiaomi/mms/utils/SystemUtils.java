/*
 * Checks whether a package is installed and whether it is named in the "higher_mms_permission"
 * system setting, reads and writes system settings, and turns file-open mode strings into int
 * values.
 */
package com.xiaomi.mms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.FileNotFoundException;

public class SystemUtils {
    /**
     * Returns true only when getApplicationInfo finds the package; NameNotFoundException leaves
     * the info null, so the result is false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return applicationInfo != null;
    }

    /**
     * Returns true only when the package is installed and the setting holds exactly its name; an
     * unset or empty setting gives false.
     */
    public static boolean isHigherMmsPermissionHolder(Context context, String packageName) {
        if (isPackageInstalled(context, packageName)) {
            String holder = getSystemSetting(context, "higher_mms_permission");
            return !TextUtils.isEmpty(holder) ? TextUtils.equals(holder, packageName) : false;
        }
        return false;
    }

    public static boolean putSystemSetting(Context context, String name, String value) {
        // Returns the result of Settings.System.putString, which is false when the value could not
        // be stored; writing system settings needs the write-settings permission.
        return Settings.System.putString(context.getContentResolver(), name, value);
    }

    public static String getSystemSetting(Context context, String name) {
        return Settings.System.getString(context.getContentResolver(), name);
    }

    /**
     * Accepts only "r", "w", "wt", "wa", "rw" and "rwt", where "w" and "wt" map to the same value.
     * Any other string, including null, throws FileNotFoundException naming the URI and the mode.
     */
    public static int modeToMode(Uri uri, String mode) throws FileNotFoundException {
        int i;
        if ("r".equals(mode)) {
            i = 268435456;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            i = 738197504;
        } else if ("wa".equals(mode)) {
            i = 704643072;
        } else if ("rw".equals(mode)) {
            i = 939524096;
        } else if ("rwt".equals(mode)) {
            i = 1006632960;
        } else {
            throw new FileNotFoundException("Bad mode for " + uri + ": " + mode);
        }
        return i;
    }
}
