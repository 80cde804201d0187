package com.xiaomi.market.device;

import android.os.Build;

public class DeviceUtils {

    /**
     * 判断机型是否是魅族MX2
     * 
     * @return true 是
     */
    public static boolean isMeiZuMX2() {
        return Build.MODEL.equals("M040");
    }

    /**
     * 判断机型是否是X909
     * 
     * @return true 是
     */
    public static boolean isModelX909() {
        return Build.MODEL.equals("X909");
    }
}
