package com.miui.home.util;

import android.content.Context;

import com.miui.home.prefs.UserPreferenceManager;

/**
 * Launcher state kept in the "common_pref" preferences: the state this build writes, and the one
 * stored by the last run.
 */
public class HomeUtils {
    /** The launcher state of this build; a stored state that differs is replaced at start. */
    public static final int LAUNCHER_STATE = 1;

    private static final String KEY_LAUNCHER_STATE = "launcher_state";

    /** getFontVersion's answer while no font version is stored. */
    public static final int FONT_VERSION_NONE = -1;

    private static final String KEY_FONT_VERSION = "font_version";

    /** The stored state, 0 when none has been saved. */
    public static int getLauncherState(Context context) {
        return UserPreferenceManager.getCommonPref(context).getInt(KEY_LAUNCHER_STATE, 0);
    }

    public static void saveLauncherState(Context context) {
        UserPreferenceManager.getCommonPref(context).edit().putInt(KEY_LAUNCHER_STATE, LAUNCHER_STATE).commit();
    }

    /** The stored font version (selterix.util.FontManager copies the fonts for 0 to 28). */
    public static int getFontVersion(Context context) {
        return UserPreferenceManager.getCommonPref(context).getInt(KEY_FONT_VERSION, FONT_VERSION_NONE);
    }
}
