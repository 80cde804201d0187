package com.xiaomi.common.library.utils;

/** The app's package facts of PackageInfoUtils, under the name that the log uses. */
public class PackageUtils extends PackageInfoUtils {
    /** When the app was built, as its classes.dex tells. */
    public static String guessBuildTime() {
        return getBuildTime();
    }
}
