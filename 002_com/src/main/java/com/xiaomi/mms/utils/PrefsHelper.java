/*
 * Reads, writes and removes string values in the private "pref_mx" preferences file. Writes use
 * commit, which saves synchronously before returning.
 */
package com.xiaomi.mms.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("pref_mx", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getPrefString(Context context, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences("pref_mx", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void removePrefString(Context context, String key) {
        context.getSharedPreferences("pref_mx", Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
