package com.miui.versioncheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VersionPreferenceManager {
	private static final String COMMON_PREF = "common_pref";
	
	private static final String LAST_VERSION_CHECK_DATE = "last_version_check_date";
	
	public static String IGNORE_VERSION = "IGNORE_VERSION";

	public static String getLastVersionCheckDate(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(LAST_VERSION_CHECK_DATE, "1000-01-01");
	}

	public static void saveLastVersionCheckDate(Context mContext,
			String lastVersionCheckDate) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(LAST_VERSION_CHECK_DATE, lastVersionCheckDate).commit();
	}
	
    public static SharedPreferences getCommonPref(
            Context mContext) {
        return mContext.getSharedPreferences(COMMON_PREF, Context.MODE_PRIVATE);
    }
    
    public static void saveIgnoreVersion (Context mContext, int ignoreVersion) {
    	SharedPreferences pref = getCommonPref(mContext);
    	SharedPreferences.Editor edit = pref.edit();
    	edit.putInt(IGNORE_VERSION, ignoreVersion);
    	edit.commit();
    }
    
    public static int getIgnoreVersion (Context mContext) {
    	SharedPreferences pref = getCommonPref(mContext);
    	return pref.getInt(IGNORE_VERSION, 0);
    }
}
