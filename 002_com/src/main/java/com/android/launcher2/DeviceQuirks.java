/*
 * Static checks that identify particular devices, firmware builds and ROMs from android.os.Build
 * fields, for callers that branch on the device. Most tests match Build.MODEL exactly. Some also
 * require a particular release string or SDK level, and a few combine other checks or consult
 * DeviceUtils.
 */
package com.android.launcher2;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.xiaomi.common.library.utils.DeviceUtils;

public class DeviceQuirks {
    /**
     * Case-insensitive match, unlike the exact equals used by most of the model checks.
     */
    public static boolean isMeizuMx() {
        return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isGalaxyS3Android404() {
        return Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4");
    }

    public static boolean isGalaxyS4Android422() {
        return Build.MODEL.equals("GT-I9500") && Build.VERSION.RELEASE.equals("4.2.2");
    }

    public static boolean isGtModelOldSdk() {
        // Prefix match on the model, limited to SDK level 10 and below.
        return Build.MODEL.startsWith("GT-") && Build.VERSION.SDK_INT <= 10;
    }

    public static boolean isGalaxySGingerbread() {
        return Build.MODEL.equals("GT-I9000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isHtcSensationZ710e() {
        return Build.MODEL.equals("HTC Sensation Z710e") && Build.VERSION.RELEASE.equals("2.3.4");
    }

    public static boolean isMiuiRom() {
        // True when the build id equals either of two fixed strings.
        return Build.ID.equals("MIUI") || Build.ID.equals("GINGERBREAD");
    }

    public static boolean isHuaweiDevice() {
        // These are substring tests, so any model name that contains one of the tokens counts,
        // including longer variants.
        return Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("U8860")
                || Build.MODEL.contains("U8818") || Build.MODEL.contains("U9200")
                || Build.MODEL.contains("U9500") || Build.MODEL.contains("U8836D")
                || Build.MODEL.contains("T9200") || Build.MODEL.contains("T8830")
                || Build.MODEL.contains("S8830") || Build.MODEL.contains("C8812")
                || Build.MODEL.contains("U8812");
    }

    public static boolean isNoHomeKeyDevice() {
        // When key queries are unsupported this returns false, so a missing home key is reported
        // only where it can be checked.
        return DeviceUtils.supportsKeyQuery() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    public static boolean isM030Series() {
        return Build.MODEL.equals("M030") || Build.MODEL.equals("M031") || Build.MODEL.equals("M032");
    }

    public static boolean isM040() {
        return Build.MODEL.equals("M040");
    }

    public static boolean isFlymeDisplay() {
        // Matches against the display build string instead of the model.
        return Build.DISPLAY.contains("Flyme 2.") || Build.DISPLAY.contains("Flyme OS 3.");
    }

    public static boolean isMeizuDevice() {
        // Combines the single-model check with the three-model series check.
        return isMeizuMx() || isM030Series();
    }

    public static boolean isMotorola() {
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMotorolaWithX() {
        // Both the manufacturer match and the DeviceUtils quirk flag must hold.
        return isMotorola() && DeviceUtils.hasSystemQuirk();
    }

    public static boolean isC6602() {
        return "C6602".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isC6802() {
        return "C6802".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isZteU985Android404() {
        return "ZTE U985".equals(Build.MODEL) && "4.0.4".equals(Build.VERSION.RELEASE);
    }

    public static boolean isYuLongOldSdk() {
        // The manufacturer must match exactly and the SDK level must be below 11.
        return Build.MANUFACTURER.equals("YuLong") && Build.VERSION.SDK_INT < 11;
    }

    public static boolean isLenovoA800() {
        return "Lenovo A800".equals(Build.MODEL);
    }

    public static boolean isNexus5() {
        return Build.MODEL.equals("Nexus 5");
    }

    public static boolean isChangHongZ() {
        return "ChangHong-Z-ME".equals(Build.MODEL) && "2.3.7".equals(Build.VERSION.RELEASE);
    }

    public static boolean isH30Series() {
        return Build.MODEL.startsWith("H30-");
    }

    public static boolean isHomeKeyQuirkDevice() {
        // Requires the DeviceUtils flag and a queryable missing home key; it is false whenever key
        // queries are unsupported.
        return DeviceUtils.hasHomeKeyQuirk() && isNoHomeKeyDevice();
    }
}
