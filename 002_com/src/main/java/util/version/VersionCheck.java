package util.version;

import ming.util.VersionManager;

/**
 * Platform checks for screens that adapt their layout to the Android version.
 */
public class VersionCheck {
    /**
     * Whether a header view may go into a list whose adapter may already be set: ListView takes
     * header views after setAdapter from KitKat on.
     */
    public static boolean useListHeader() {
        return VersionManager.isKitkatOrLater();
    }
}
