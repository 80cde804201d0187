package compat.os;

import android.os.SystemProperties;

/**
 * What the running system is.
 */
public class SystemInfo {
    /** A MIUI system names its UI version in ro.miui.ui.version.name. */
    public static boolean isMiui() {
        return SystemProperties.get("ro.miui.ui.version.name", "").length() > 0;
    }
}
