/*
 * Holds process-wide build switches and runtime flags as mutable statics. The debug flag lives in
 * its own SharedPreferences file opened in multi-process mode: initDebugMode loads it into
 * IS_DEBUG, and changeDebugMode writes it, updates IS_DEBUG and sends a broadcast. Staging mode is
 * read through MingPreferenceManager. CPU_CORES and PROCESS_NAME keep their defaults until
 * CommonLibrary.onApplicationCreate overwrites them.
 */
package com.xiaomi.common.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ming.common.MiNGApplication;

import normerio.miui.preference.MingPreferenceManager;

public class CommonConstants {
    public static  boolean BUILD_INTERNATIONAL = false;
    public static boolean REMOVE_MARKET = false;
    public static boolean REMOVE_SHARE_LAUNCHER = true;
    public static boolean IS_THIRD_DEFAULT_THEME = false;
    
    public static final boolean BUILD_ALPHA = false;
    // debug
    private static final String DEBUG_MODE_PRE = "debug_mode_pre";
    private static final String DEBUG_MODE_PRE_KEY = "debug_mode_pre_key";
    private static final boolean IS_DEBUG_DEFAULT = false;
    public static boolean IS_DEBUG = false;
    public static final String DEBUG_STAGING_PREF_KEY = "debug_staing_pref_key";
    public static boolean IS_STAGING = false;

    // os
    public static int CPU_CORES = 1;
    public static String PROCESS_NAME = "(unknown)";

    public static boolean initDebugMode() {
        SharedPreferences sp = MiNGApplication.getInstance().getSharedPreferences(DEBUG_MODE_PRE, Context.MODE_MULTI_PROCESS);
        IS_DEBUG = sp.getBoolean(DEBUG_MODE_PRE_KEY, IS_DEBUG_DEFAULT);
        return IS_DEBUG;
    }

    public static boolean initStagingMode() {
        IS_STAGING = MingPreferenceManager.getBoolean(MiNGApplication.getInstance(), DEBUG_STAGING_PREF_KEY, false);
        return IS_STAGING;
    }

    public static void changeDebugMode(boolean on) {
        SharedPreferences sp = MiNGApplication.getInstance().getSharedPreferences(DEBUG_MODE_PRE, Context.MODE_MULTI_PROCESS);
        // apply writes asynchronously, so IS_DEBUG is set directly on the next line rather than
        // read back; each other process keeps its own static copy until it calls initDebugMode
        // again.
        sp.edit().putBoolean(DEBUG_MODE_PRE_KEY, on).apply();
        IS_DEBUG = on;
        MiNGApplication.getInstance().sendBroadcast(new Intent("com.miui.selterix.intent.DEBUG_MODE_CHANGE"));
    }
}
