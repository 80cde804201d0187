package compat.util;

import android.os.Build;

/**
 * Differences between system versions that the action bar code works around.
 */
public class DeviceUtils {
    /**
     * From Android 4.3 the action bar overlay keeps its children in fields, so they must be read
     * again after the split bar has been taken away.
     */
    public static boolean needsOverlayWorkaround() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /** Before Android 4.4 only MIUI has a translucent bar, under its own window flag. */
    public static boolean useAlternateTranslucentFlag() {
        return Build.VERSION.SDK_INT < 19;
    }
}
