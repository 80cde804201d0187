package ming.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The platform's API level against the named releases, and this app's version name. */
public class VersionManager {
    private static final int HONEYCOMB_MR2 = 13;
    private static final int ICE_CREAM_SANDWICH = 14;
    private static final int ICE_CREAM_SANDWICH_MR1 = 15;
    private static final int JELLY_BEAN = 16;
    private static final int JELLY_BEAN_MR1 = 17;
    private static final int JELLY_BEAN_MR2 = 18;
    private static final int KITKAT = 19;
    private static final int KITKAT_WATCH = 20;

    private VersionManager() {
    }

    public static int getCurrentSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isBeforeThanICS() {
        return getCurrentSdkVersion() < ICE_CREAM_SANDWICH;
    }

    public static boolean isICSSeries() {
        int sdk = getCurrentSdkVersion();
        return sdk >= ICE_CREAM_SANDWICH && sdk <= ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isJellybean() {
        int sdk = getCurrentSdkVersion();
        return sdk >= JELLY_BEAN && sdk <= JELLY_BEAN_MR2;
    }

    public static boolean isKitkat() {
        int sdk = getCurrentSdkVersion();
        return sdk >= KITKAT && sdk <= KITKAT_WATCH;
    }

    public static boolean isKitkatOrLater() {
        return getCurrentSdkVersion() >= KITKAT;
    }

    public static boolean isLaterThanHoneycombMR2() {
        return getCurrentSdkVersion() > HONEYCOMB_MR2;
    }

    public static boolean isLaterThanJellybean() {
        return getCurrentSdkVersion() > JELLY_BEAN;
    }

    public static boolean isLaterThanJellybeanMR1() {
        return getCurrentSdkVersion() > JELLY_BEAN_MR1;
    }

    public static boolean isLaterThanJellybeanMR2() {
        return getCurrentSdkVersion() > JELLY_BEAN_MR2;
    }

    /** The version name of the context's package, or an empty string when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
