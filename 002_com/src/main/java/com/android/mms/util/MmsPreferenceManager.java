package com.android.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The messaging settings: the application's default preferences, where the settings screens
 * and receivers read the same keys (e.g. pref_key_system_mms_priority).
 */
public class MmsPreferenceManager {
    private static final String KEY_EMOJI_DOWNLOADED = "pref_key_emoji_downloaded";

    public static SharedPreferences getMmsSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getEmojiDownloadFlag(Context context) {
        return getMmsSharedPreferences(context).getBoolean(KEY_EMOJI_DOWNLOADED, false);
    }

    public static void setEmojiDownloadFlag(Context context, boolean downloaded) {
        getMmsSharedPreferences(context).edit().putBoolean(KEY_EMOJI_DOWNLOADED, downloaded).apply();
    }
}
