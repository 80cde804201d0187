package compat.util;

import android.os.Build;

import compat.os.SystemInfo;

/**
 * Window features that the system offers.
 */
public class FeatureUtils {
    /** Translucent bars came with Android 4.4; MIUI had them before, under its own flag. */
    public static boolean isTranslucentBarEnabled() {
        return Build.VERSION.SDK_INT >= 19 || SystemInfo.isMiui();
    }
}
