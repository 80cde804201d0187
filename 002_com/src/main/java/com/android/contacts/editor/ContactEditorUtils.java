package com.android.contacts.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.android.contacts.model.AccountWithDataSet;

/**
 * The account that new contacts go to, as the user chose it in ContactEditorAccountsChangedActivity
 * (none: kept on the phone), and the system screen that adds an account which syncs contacts.
 */
public final class ContactEditorUtils {
    private static final String KEY_NAME = "ContactEditorUtils_default_account_name";
    private static final String KEY_TYPE = "ContactEditorUtils_default_account_type";
    private static final String KEY_DATA_SET = "ContactEditorUtils_default_account_data_set";
    private static final String KEY_CHOSEN = "ContactEditorUtils_default_account_chosen";

    private final SharedPreferences prefs;

    public ContactEditorUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Null keeps new contacts on the phone. */
    public void saveDefaultAccount(AccountWithDataSet account) {
        prefs.edit().putBoolean(KEY_CHOSEN, true)
                .putString(KEY_NAME, account == null ? null : account.name)
                .putString(KEY_TYPE, account == null ? null : account.type)
                .putString(KEY_DATA_SET, account == null ? null : account.dataSet).apply();
    }

    /** Whether the user has chosen, the phone included. */
    public boolean isDefaultAccountChosen() {
        return prefs.getBoolean(KEY_CHOSEN, false);
    }

    /** The chosen account, or null for the phone. */
    public AccountWithDataSet getDefaultAccount() {
        String name = prefs.getString(KEY_NAME, null);
        return name == null ? null : AccountWithDataSet.create(name, prefs.getString(KEY_TYPE, null),
                prefs.getString(KEY_DATA_SET, null));
    }

    public Intent createAddAccountIntent() {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        intent.putExtra(Settings.EXTRA_AUTHORITIES, new String[] {ContactsContract.AUTHORITY});
        return intent;
    }
}
