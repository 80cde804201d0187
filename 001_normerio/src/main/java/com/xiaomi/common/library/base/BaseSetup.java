package com.xiaomi.common.library.base;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.compat.MissedAPI;
import com.xiaomi.common.library.preferences.BigPreferences;
import com.xiaomi.common.library.reflection.ReflectWallpaperManager;

/**
 * The library's setup for a process that does work, after CommonLibrary.onApplicationCreate: the
 * hidden-API lookups, the process's big preference file, the wallpaper service proxy and the
 * debug (alpha version) switch that the settings stored.
 */
public class BaseSetup {
    private BaseSetup() {
    }

    public static void initialize() {
        MissedAPI.init();
        BigPreferences.init();
        ReflectWallpaperManager.init();
        CommonConstants.initDebugMode();
    }
}
