package compat.util;

import compat.os.SystemInfo;

/**
 * Window features that the system offers.
 */
public class FeatureUtils {
    /**
     * MIUI's translucent bar. Elsewhere the flag that the activity would add is Android 4.4's
     * translucent navigation bar: it lays the window out stable, and the window's own hidden
     * action bar then keeps its height above the activity's bar.
     */
    public static boolean isTranslucentBarEnabled() {
        return SystemInfo.isMiui();
    }
}
