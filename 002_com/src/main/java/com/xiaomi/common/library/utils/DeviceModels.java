/*
 * Answers yes/no questions about the running device by matching android.os.Build fields (MODEL,
 * DEVICE, MANUFACTURER, DISPLAY, VERSION) against fixed values. A few checks also consult
 * DeviceUtils, the key character map or the installed packages. Some checks require an exact model
 * and Android release together, so the same model on another release answers false. Matching
 * differs per method: some ignore case, others compare exactly or only look for a substring.
 */
package com.xiaomi.common.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Utilities about current device.
 *
 */
public class DeviceModels {
    /**
     * Case-insensitive, so a model reported as "Meizu MX" also matches.
     */
    public static boolean isMeizuMx() {
        return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
    }
    
    public static boolean isGalaxyNote() {
        return Build.MODEL.equals("GT-N7000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isMb525() {
        return "MB525".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * True only when DeviceUtils reports navigation bar support and the key character map has no
     * HOME key.
     */
    public static boolean hasNoHomeKey() {

        return DeviceUtils.supportsNavigationBar() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    public static boolean isMeizuM03x() {
        return Build.MODEL.equals("M030")
                || Build.MODEL.equals("M031")
                || Build.MODEL.equals("M032");
    }

    public static boolean isMeizuM040() {
        return Build.MODEL.equals("M040");
    }

    public static boolean isFlymeOs() {
        // Substring checks on the display build string, so only Flyme 2.x and Flyme OS 3.x builds
        // match.
        return Build.DISPLAY.contains("Flyme 2.")
                || Build.DISPLAY.contains("Flyme OS 3.");
    }

    /**
     * Covers the MX and the M030 to M032 models only; isMeizuM040 is not included.
     */
    public static boolean isMeizuDevice() {
        return isMeizuMx() || isMeizuM03x();
    }
    public static boolean isMotorola() {
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    }
    public static boolean isMotorolaAndroidOld() {
        return isMotorola() && DeviceUtils.isLegacyPlatform();
    }
    public static boolean isC6602() {
        return "C6602".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isU880E() {
        // Compares Build.DEVICE rather than Build.MODEL, and case-sensitively.
        return "U880E".equals(Build.DEVICE);
    }

    public static boolean isLenovoA750() {
        return "Lenovo A750".equals(Build.MODEL) &&
                "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isXT883() {
        return "XT883".equals(Build.MODEL) &&
                "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isHtc() {
        // Case-sensitive substring match, so any model containing "HTC" qualifies but "htc" does
        // not.
        return Build.MODEL.contains("HTC");
    }

    public static boolean isHuaweiC8650() {
        return "HUAWEI C8650".equals(Build.MODEL) &&
                "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isHuaweiU8825D() {
        return "HUAWEI U8825D".equals(Build.MODEL) &&
                "4.0.4".equals(Build.VERSION.RELEASE);
    }

    public static boolean isMotorolaXT681() {
        return "Motorola MOT-XT681".equals(Build.MODEL) &&
                "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isPadFone() {
        return "PadFone".equals(Build.MODEL) ||
                "PadFone 2".equals(Build.MODEL);
    }

    public static boolean isVivoXplay() {
        return "vivo Xplay".equals(Build.MODEL) &&
                "4.2.2".equals(Build.VERSION.RELEASE);
    }

    public static boolean isMiOnePlus() {
        // Requires an API level below 14 as well as the exact model name.
        return Build.MODEL.equals("MI-ONE Plus") && Build.VERSION.SDK_INT < 14;
    }

    public static boolean isLT18i() {
        return "LT18i".equals(Build.MODEL);
    }

    public static boolean isDesireHd() {
        return "Desire HD".equals(Build.MODEL) &&
                "2.3.3".equals(Build.VERSION.RELEASE);
    }

    /***
     * check lenovo device
     */
    public static boolean isLenovo() {
        return Build.MODEL.contains("Lenovo");
    }

    public static boolean isLenovoOrA820t() {
        // Widens isLenovo to models containing "A820t", whose name need not contain "Lenovo".
        return (isLenovo() || Build.MODEL.contains("A820t"));
    }

    /***
     * check devices with theme manager
     */
    public static boolean hasThemeManager(Context  context){
        return hasPackage(context.getPackageManager(), "com.android.thememanager");
    }

    /**
     * A package counts as present only when it is found and getPackageGids returns at least one
     * gid. An unknown package raises NameNotFoundException, which is swallowed. Both that case and
     * an empty gid array give false.
     */
    private static boolean hasPackage(PackageManager pm, final String pkgName){

        try {
            int[] gids = pm.getPackageGids(pkgName);
            if (gids != null && gids.length > 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
    /**
     * Does the current device have view lists in its window manager and no home key?
     */
    public static boolean isTabletWithoutHomeKey() {
        return DeviceUtils.hasWindowViewLists() && hasNoHomeKey();
    }
}
