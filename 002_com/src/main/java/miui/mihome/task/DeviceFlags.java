/*
 * Computes device identity flags once, at class load, by matching the Build fields BOARD, DEVICE,
 * MODEL and TYPE and a few system properties against fixed strings. Extending Build lets these
 * fields be read unqualified. The combined flags depend on static initializers running in textual
 * order, so each combined flag is declared after its inputs.
 */
package miui.mihome.task;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

public class DeviceFlags extends Build {
    public static final boolean isJordanBoard = "jordan".equals(BOARD);
    public static final boolean isBravoDevice = "bravo".equals(DEVICE);
    public static final boolean isGalaxyS2 = "galaxys2".equals(DEVICE);
    public static final boolean isHtcLeo = "htcleo".equals(DEVICE) || "leo".equals(DEVICE);
    public static final boolean isAriesBoard = "aries".equals(BOARD);

    public static final boolean isUmtsSholes = "umts_sholes".equals(DEVICE);
    public static final boolean isMione = "mione".equals(DEVICE) || "mione_plus".equals(DEVICE);
    public static final boolean isAriesDevice = "aries".equals(DEVICE);
    public static final boolean isMioneFamily = isMione || isAriesDevice;
    public static final boolean isPassion = "passion".equals(DEVICE);
    public static final boolean isCrespo = "crespo".equals(DEVICE);
    public static final boolean isMaguro = "maguro".equals(DEVICE);

    public static final boolean isP990 = "p990".equals(DEVICE);
    /**
     * This is a prefix match, so any DEVICE that begins with this string counts.
     */
    public static final boolean isVibrant = DEVICE.startsWith("vibrant");
    public static final boolean isHwu8860 = "hwu8860".equals(DEVICE);
    public static final boolean isHwu9200 = "hwu9200".equals(DEVICE);

    public static final boolean isMi1s = "MI 1S".equals(MODEL) || "MI 1SC".equals(MODEL);
    public static final boolean isLenovoA750 = "Lenovo A750".equals(MODEL);
    public static final boolean isLgP990 = "LG-P990".equals(MODEL);
    public static final boolean isMb865 = "MB865".equals(MODEL);

    public static final boolean isMioneOrGalaxy = isMione || isGalaxyS2;
    public static final boolean isUmts = isUmtsSholes;
    
    public static final boolean isLegacyDevice = isMione || isAriesBoard || isP990 || isCrespo || isGalaxyS2 || isLenovoA750 || isLgP990 || isMb865;
    public static final boolean isSpecialDevice = isUmtsSholes || isCrespo || isAriesBoard || isJordanBoard || isGalaxyS2 || isP990;
    /**
     * Calls isMsm8660Soc during class initialization, so for this flag the property is read once.
     */
    public static final boolean isMioneMsm8660 = isMione && isMsm8660Soc();
    /**
     * getString supplies "unknown" when the property is unset, so a missing carrier name gives
     * false.
     */
    public static final boolean isCtCarrier = "ct".equals(getString("ro.carrier.name"));
    
    public static final boolean isMultiCoreDevice = isMioneFamily || isMaguro || isCrespo;

    /**
     * matches needs the whole string to fit: "3.2.10" and "3.2.10.ALPHA" give true, and "3.2"
     * gives false.
     */
    public static final boolean isAlphaIncremental = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches("\\d+.\\d+.\\d+(.ALPHA)?");
    /**
     * True only for a "user" build type whose incremental version does not fit the alpha pattern.
     */
    public static final boolean isUserRelease = "user".equals(TYPE) && !isAlphaIncremental;
    public static boolean isAlphaVersion(){
        return isAlphaIncremental;
    }

    public static boolean isMsm8660Soc() {
        String soc = SystemProperties.get("ro.soc.name");
        return TextUtils.equals(soc, "msm8660") || TextUtils.equals(soc, "unkown");
    }
    
    private static String getString(String key) {
        return SystemProperties.get(key, "unknown");
    }

    /**
     * mod_device is read with an empty default, so an unset property makes both flags false.
     */
    private static final boolean isAriesTwDevice = "aries_tw".equals(SystemProperties.get("ro.product.mod_device", ""));
    private static final boolean isAriesHkDevice = "aries_hk".equals(SystemProperties.get("ro.product.mod_device", ""));
    
    public static final boolean isAriesTwMod = isAriesTwDevice;
    public static final boolean isAriesHkMod = isAriesHkDevice;
    public static final boolean isAriesMod = isAriesTwMod || isAriesHkMod;
}
