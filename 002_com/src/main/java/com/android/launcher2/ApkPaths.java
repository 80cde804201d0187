/*
 * Builds the path of a package's APK file inside ThemeUtils.apkDir, named after the package plus
 * ".apk".
 */
package com.android.launcher2;

import java.io.File;

import com.android.thememanager.util.ThemeUtils;

public class ApkPaths {
    public static String getApkPath(String pkgName) {
        return ThemeUtils.apkDir + File.separator + pkgName + ".apk";
    }
}
