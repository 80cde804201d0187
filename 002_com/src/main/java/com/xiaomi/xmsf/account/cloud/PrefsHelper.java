/*
 * Typed save and get wrappers over one private SharedPreferences file, pref_com_xiaomi_xmsf. Each
 * save opens an editor, writes one key and calls commit(), which writes to disk synchronously on
 * the calling thread. Each get returns the caller's default when the key is absent, and strings
 * fall back to null. All types share one key space, so reading a key as a different type than it
 * was saved throws ClassCastException.
 */
package com.xiaomi.xmsf.account.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsHelper {
	/**
	 * Every save commits on its own, so saving several keys costs a disk write for each one.
	 */
	public static void saveString(Context context, String name, String valore) {
        Editor editBloc = context.getSharedPreferences("pref_com_xiaomi_xmsf",
                Context.MODE_PRIVATE).edit();
        editBloc.putString(name, valore);
        editBloc.commit();
    }

	
	/**
	 * There is no caller-supplied default here; an absent key yields null.
	 */
	public static String getString2(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(
                "pref_com_xiaomi_xmsf", Context.MODE_PRIVATE);
        return settings.getString(name, null);
    }
	
	public static void saveLong(Context context, String name, long valore) {
        Editor editBloc = context.getSharedPreferences("pref_com_xiaomi_xmsf",
                Context.MODE_PRIVATE).edit();
        editBloc.putLong(name, valore);
        editBloc.commit();
    }

	
	/**
	 * The default applies only to a missing key, not to a key stored under another type.
	 */
	public static long getLong(Context context, String name, long defaults) {
        SharedPreferences settings = context.getSharedPreferences(
                "pref_com_xiaomi_xmsf", Context.MODE_PRIVATE);
        return settings.getLong(name, defaults);
    }
	
	public static void saveBoolean(Context context, String name, boolean valore) {
        Editor editBloc = context.getSharedPreferences("pref_com_xiaomi_xmsf",
                Context.MODE_PRIVATE).edit();
        editBloc.putBoolean(name, valore);
        editBloc.commit();
    }

	
	public static boolean getBoolean2(Context context, String name, boolean defaults) {
        SharedPreferences settings = context.getSharedPreferences(
                "pref_com_xiaomi_xmsf", Context.MODE_PRIVATE);
        return settings.getBoolean(name, defaults);
    }
	
	public static void saveInt(Context context, String name, int valore) {
        Editor editBloc = context.getSharedPreferences("pref_com_xiaomi_xmsf",
                Context.MODE_PRIVATE).edit();
        editBloc.putInt(name, valore);
        editBloc.commit();
    }

	
	public static int getInt2(Context context, String name, int defaults) {
        SharedPreferences settings = context.getSharedPreferences(
                "pref_com_xiaomi_xmsf", Context.MODE_PRIVATE);
        return settings.getInt(name, defaults);
    }
	
}
