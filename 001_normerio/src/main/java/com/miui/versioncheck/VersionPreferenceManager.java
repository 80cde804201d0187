/*
 * Stores update-check state in two preference stores: the last check date as a string in the
 * default shared preferences, and the ignored version code in a private file named common_pref.
 * VersionCheckUtil reads the ignored version when deciding whether to report an update.
 */
package com.miui.versioncheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VersionPreferenceManager {
	private static final String COMMON_PREF = "common_pref";
	
	private static final String LAST_VERSION_CHECK_DATE = "last_version_check_date";
	
	public static String IGNORE_VERSION = "IGNORE_VERSION";

	public static String getLastVersionCheckDate(Context context) {
		// Returns "1000-01-01" when no check has ever been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_VERSION_CHECK_DATE, "1000-01-01");
	}

	public static void saveLastVersionCheckDate(Context context,
			String lastVersionCheckDate) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_VERSION_CHECK_DATE, lastVersionCheckDate).commit();
	}
	
    public static SharedPreferences getCommonPref(
            Context context) {
        return context.getSharedPreferences(COMMON_PREF, Context.MODE_PRIVATE);
    }
    
    public static void saveIgnoreVersion (Context context, int ignoreVersion) {
    	SharedPreferences pref = getCommonPref(context);
    	SharedPreferences.Editor edit = pref.edit();
    	edit.putInt(IGNORE_VERSION, ignoreVersion);
    	edit.commit();
    }
    
    public static int getIgnoreVersion (Context context) {
    	SharedPreferences pref = getCommonPref(context);
    	// Returns 0 when nothing has been saved, so any positive remote versionCode passes the
    	// ignore check.
    	return pref.getInt(IGNORE_VERSION, 0);
    }
}
