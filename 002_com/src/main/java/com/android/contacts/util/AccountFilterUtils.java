package com.android.contacts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The contacts app's preferences, where the account filter and other small flags (such as the
 * transfer's Bluetooth state) are kept.
 */
public final class AccountFilterUtils {
    private AccountFilterUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
