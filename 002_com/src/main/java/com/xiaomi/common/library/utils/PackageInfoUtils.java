/*
 * Reads facts about the app's own package through the context held by AppContext, so
 * AppContext.init must run first or these calls throw IllegalStateException. getBuildTime formats
 * the modification time of classes.dex inside the installed APK and caches the string for later
 * calls.
 */
package com.xiaomi.common.library.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageInfoUtils {
    static int cachedVersionCode = -1;
    static String cachedPackageName = null;
    static PackageManager packageManager = null;
    static String cachedBuildTime = null;

    private static void initPackageManager() {
        if (packageManager == null) {
            packageManager = AppContext.getApplicationContext()
                    .getPackageManager();
        }
    }

    public static String getPackageName() {
        return AppContext.getApplicationContext().getPackageName();
    }

    public static String getBuildTime() {
        // The formatted string is cached even when the timestamp lookup failed and returned -1.
        if (null == cachedBuildTime) {
            cachedBuildTime = TimeUtils.getTimeString(
                    getDexTimestamp(getPackageName()));
        }
        
        return cachedBuildTime;
    }

    /**
     * Returns the timestamp of classes.dex in the given package's APK, or -1 on failure.
     */
    public static long getDexTimestamp(String packageName) {
        initPackageManager();

        ZipFile zipfile = null;
        long result = -1;
        try {
            // Any failure, including a missing package or an APK without a classes.dex entry,
            // falls to the catch and leaves result at -1. The zip is closed in finally either way.
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            zipfile = new ZipFile(ai.sourceDir);
            ZipEntry zipentry = zipfile.getEntry("classes.dex");
            result = zipentry.getTime();
        } catch (Exception e) {

        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }
}
