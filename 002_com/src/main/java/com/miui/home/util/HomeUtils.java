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

    /**
     * Brings the launcher to the front and has it start setting the hidden apps' password, as the
     * launcher settings do; newTask for a context that is no activity.
     */
    public static void startSetPassword(Context context, boolean newTask) {
        android.content.Intent intent = new android.content.Intent(context, com.android.launcher2.Launcher.class);
        intent.setAction(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_DEFAULT);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                | (newTask ? android.content.Intent.FLAG_ACTIVITY_NEW_TASK : 0));
        intent.putExtra(com.android.launcher2.Launcher.HIDEAPPPWD_REQUEST, true);
        context.startActivity(intent);
    }

    private static final String KEY_MAIN_VERSION = "main_version_code";

    /**
     * The app runs for the first time, or for the first time since it was updated: the stored
     * version code (from the last finished start) differs from the installed one.
     */
    public static boolean isMainUpgraded(Context context) {
        return UserPreferenceManager.getCommonPref(context).getLong(KEY_MAIN_VERSION, -1) != getVersionCode(context);
    }

    /** The start after an update has finished. */
    public static void clearMainUpgraded(Context context) {
        UserPreferenceManager.getCommonPref(context).edit().putLong(KEY_MAIN_VERSION, getVersionCode(context)).commit();
    }

    /** The stored data is older than this build's, so its upgrade steps are due. */
    public static boolean isGadgetUpgraded(Context context) {
        return UserPreferenceManager.getInitialVersion(context) != UserPreferenceManager.initialVersion;
    }

    private static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The stored font version (selterix.util.FontManager copies the fonts for 0 to 28). */
    public static int getFontVersion(Context context) {
        return UserPreferenceManager.getCommonPref(context).getInt(KEY_FONT_VERSION, FONT_VERSION_NONE);
    }
}
