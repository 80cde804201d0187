/*
 * Reads and writes booleans in one private SharedPreferences file shared by both accessors. A key
 * that was never written reads as true.
 */
package com.miui.phone2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	public static SharedPreferences getPrefs(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"com.miui.selterix_phone_preferences", Context.MODE_PRIVATE);
		return sp;
	}

	public static boolean getBoolean2(Context ctx, String prefsKey) {
		// The default of true means an unset flag behaves as enabled until putBoolean stores
		// false.
		return getPrefs(ctx).getBoolean(prefsKey, true);
	}

	public static void putBoolean(Context ctx, String prefsKey,
			boolean prefsValue) {
		SharedPreferences sp = getPrefs(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(prefsKey, prefsValue);
		// commit writes synchronously, so a getBoolean2 call made right after this one sees the
		// new value.
		editor.commit();
	}
}
