package miui.device;

import android.os.Build;

/**
 * What the device is.
 */
public class FeatureFlags {
    public static final String MODEL = Build.MODEL;
}
