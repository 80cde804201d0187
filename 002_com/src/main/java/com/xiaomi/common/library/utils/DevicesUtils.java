package com.xiaomi.common.library.utils;

import android.os.Build;

import miui.mihome.task.DeviceFlags;

/** The phone: described for the head of a log file, its age and its memory. */
public class DevicesUtils {
    private static long sPhysicalMemoryKBs;

    private DevicesUtils() {
    }

    /** The old devices that DeviceFlags names. */
    public static boolean legacyDevices() {
        return DeviceFlags.isLegacyDevice;
    }

    /** MemTotal of /proc/meminfo in kB; 0 when it can't be read (read again on the next call). */
    public static long getPhysicalMemoryKBs() {
        if (sPhysicalMemoryKBs == 0) {
            try {
                long[] values = new long[1];
                android.os.Process.readProcLines("/proc/meminfo", new String[] {"MemTotal:"}, values);
                sPhysicalMemoryKBs = values[0];
            } catch (RuntimeException e) {
                sPhysicalMemoryKBs = 0;
            }
        }
        return sPhysicalMemoryKBs;
    }

    public static String getDeviceDescription() {
        return "device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), android "
                + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + "), build " + Build.DISPLAY;
    }
}
