package com.xiaomi.common.library.utils;

import android.os.Build;

/** The phone, described for the head of a log file. */
public class DevicesUtils {
    private DevicesUtils() {
    }

    public static String getDeviceDescription() {
        return "device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), android "
                + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + "), build " + Build.DISPLAY;
    }
}
