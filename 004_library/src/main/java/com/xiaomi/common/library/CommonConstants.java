/*
 * Holds process-wide build flags and the debug and staging switches as static fields, which read
 * false until loaded. initDebugMode and initStagingMode copy the stored switches into IS_DEBUG and
 * IS_STAGING. changeDebugMode stores a new debug value, updates the field and broadcasts the
 * change.
 */
package com.xiaomi.common.library;

import android.content.Intent;

import ming.common.MiNGApplication;

import normerio.miui.preference.MingPreferenceManager;

public class CommonConstants {
    private static final String DEBUG_MODE_PRE = "debug_mode_pre";
    private static final String DEBUG_MODE_PRE_KEY = "debug_mode_pre_key";
    public static final boolean BUILD_ALPHA = false;
    public static boolean REMOVE_MARKET = true;
    public static boolean REMOVE_SHARE_LAUNCHER = true;
    public static boolean IS_THIRD_DEFAULT_THEME = false;
    public static final String DEBUG_STAGING_PREF_KEY = "debug_staing_pref_key";
    private static final boolean IS_DEBUG_DEFAULT = false;
    public static boolean IS_DEBUG = false;
    public static boolean IS_STAGING = false;
    public static int CPU_CORES = 1;
    public static String PROCESS_NAME = "(unknown)";

    public static boolean initDebugMode() {
         // Mode 4 is Context.MODE_MULTI_PROCESS, so the file is reloaded to see writes from other
         // processes; an unset key yields false.
         IS_DEBUG=MiNGApplication.getInstance().getSharedPreferences( DEBUG_MODE_PRE, 4).getBoolean(DEBUG_MODE_PRE_KEY, IS_DEBUG_DEFAULT);
        return IS_DEBUG;
    }

    public static boolean initStagingMode() {
        // Staging uses its own key through MingPreferenceManager; an unset key yields false.
        IS_STAGING = MingPreferenceManager.getBoolean(MiNGApplication.getInstance(), DEBUG_STAGING_PREF_KEY, IS_DEBUG_DEFAULT);
        return IS_STAGING;
    }

    public static void changeDebugMode(boolean debug) {
        // apply() writes asynchronously, so IS_DEBUG changes before the disk write may finish; the
        // broadcast then lets receivers react to the new value.
        MiNGApplication.getInstance().getSharedPreferences(DEBUG_MODE_PRE, 4).edit().putBoolean(DEBUG_MODE_PRE_KEY, debug).apply();
        IS_DEBUG = debug;
        MiNGApplication.getInstance().sendBroadcast(new Intent("com.miui.selterix.intent.DEBUG_MODE_CHANGE"));
    }
}
