/*
 * Typed getters and setters that keep yellow page preferences in the system-wide Settings.System
 * table; booleans go through MessageSettings instead. getPrefKey namespaces every key, so
 * preference "foo" is stored as "com.miui.yellowpage_preferences.foo", and each getter must be
 * given the same name as its setter.
 */
package com.miui.yellowpage.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import miui.provider.MessageSettings;

public class SettingsHelper {
    private static final String getPrefKey(String pref) {
        return String.format("com.miui.yellowpage_preferences.%s", new Object[]{pref});
    }

    /**
     * The boxed value is unboxed, so a null Long throws NullPointerException. The same holds for
     * the Integer setter and the Integer default of getIntPref.
     */
    public static void setLongPref(Context context, String preference, Long value) {
        Settings.System.putLong(context.getContentResolver(), getPrefKey(preference), value.longValue());
    }

    public static long getLongPref(Context context, String preference, long defaultValue) {
        return Settings.System.getLong(context.getContentResolver(), getPrefKey(preference), defaultValue);
    }

    public static void setIntPref(Context context, String preference, Integer value) {
        Settings.System.putInt(context.getContentResolver(), getPrefKey(preference), value.intValue());
    }

    public static int getIntPref(Context context, String preference, Integer defaultValue) {
        return Settings.System.getInt(context.getContentResolver(), getPrefKey(preference), defaultValue.intValue());
    }

    public static void setStringPref(Context context, String preference, String value) {
        Settings.System.putString(context.getContentResolver(), getPrefKey(preference), value);
    }

    /**
     * A stored empty string is treated like a missing one, so both return defaultValue.
     */
    public static String getStringPref(Context context, String preference, String defaultValue) {
        String value = Settings.System.getString(context.getContentResolver(), getPrefKey(preference));
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    public static void setBooleanPref(Context context, String preference, boolean value) {
        MessageSettings.putBooleanSetting(context.getContentResolver(), getPrefKey(preference), value);
    }

    public static boolean getBooleanPref(Context context, String preference, boolean defaultValue) {
        return MessageSettings.getBooleanSetting(context.getContentResolver(), getPrefKey(preference), defaultValue);
    }
}
