package com.android.contacts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.contacts.list.ContactListFilter;
import com.android.contacts.list.ContactListFilter2;
import com.android.contacts.model.AccountWithDataSet;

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

    /** The account that the contact lists' filter shows; null while they show every account. */
    public static AccountWithDataSet loadAccountFilter(Context context) {
        ContactListFilter filter = ContactListFilter2.getContactListFilter(context).getCurrentFilter();
        return filter != null ? filter.account : null;
    }
}
