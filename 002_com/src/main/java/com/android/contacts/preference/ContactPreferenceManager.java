/*
 * Static helpers over one private SharedPreferences file that store the default phone account type
 * and name as strings and read a filter flag. Setters write with commit, and getters return null
 * when nothing was stored.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ContactPreferenceManager {
	
	public static final String CONTACT_PREFERENCE = "com.miui.selterix_contact_preferences";
	
    private static final String KEY_PHONE_ACCOUNT_TYPE = "phone_account_type";

    private static final String KEY_PHONE_ACCOUNT_NAME = "phone_account_name";
	
	public static SharedPreferences getContactSharedPreferences(Context context) {
		return context.getSharedPreferences(CONTACT_PREFERENCE, Context.MODE_PRIVATE);
	}
	
	/**
	 * commit writes synchronously on the calling thread, and its success result is ignored.
	 */
	public static void setPhoneAccountType(Context context, String type) {
		SharedPreferences preferences = getContactSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_PHONE_ACCOUNT_TYPE, type);
		editor.commit();
	}
	
	public static String getPhoneAccountType(Context context) {
		return getContactSharedPreferences(context).getString(KEY_PHONE_ACCOUNT_TYPE, null);
	}

	/**
	 * The parameter named type is stored under the account-name key.
	 */
	public static void setPhoneAccountName(Context context, String type) {
		SharedPreferences preferences = getContactSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_PHONE_ACCOUNT_NAME, type);
		editor.commit();
	}
	
	public static String getPhoneAccountName(Context context) {
		return getContactSharedPreferences(context).getString(KEY_PHONE_ACCOUNT_NAME, null);
	}

	/**
	 * Defaults to true when only_phones has never been written.
	 */
	public static boolean isCustomFilterForPhoneNumbersOnly(Context context) {
		return getContactSharedPreferences(context).getBoolean("only_phones", true);
	}
}
