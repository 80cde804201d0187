/*
 * Tests the device's Build.MODEL against two fixed model names by exact, case-sensitive match.
 */
package com.xiaomi.market.cache;

import android.os.Build;

public class DeviceModelUtils {
	
	public static boolean isM040Device () {
		return Build.MODEL.equals("M040");
	}
	
	public static boolean isX909Device () {
		return Build.MODEL.equals("X909");
	}
}
