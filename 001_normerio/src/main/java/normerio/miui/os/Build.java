package normerio.miui.os;

import android.os.SystemProperties;

/** The framework's build facts, plus those of the ROM the phone runs. */
public class Build extends android.os.Build {
    /** A build that China Mobile customised. */
    public static final boolean IS_CM_CUSTOMIZATION = "cm".equals(SystemProperties.get("ro.carrier.name"));
    /** A build made for sale outside China. */
    public static final boolean IS_INTERNATIONAL_BUILD = SystemProperties.get("ro.product.mod_device", "").endsWith("_global");
    /** A Hongmi phone: its models are named HM .... */
    public static final boolean IS_HONGMI = MODEL != null && MODEL.startsWith("HM");

    /** A weekly development build: its incremental version reads like 4.1.18. */
    public static boolean isDevelopmentVersion() {
        return VERSION.INCREMENTAL != null && VERSION.INCREMENTAL.matches("\\d+\\.\\d+\\.\\d+(-internal)?");
    }
}
