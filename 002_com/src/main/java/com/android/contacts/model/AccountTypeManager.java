package com.android.contacts.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The accounts that hold contacts on this phone (those whose sync adapter serves the contacts
 * provider, under the platform's authority or the app's cloud one) and the account type of each,
 * with its data kinds.
 */
public class AccountTypeManager {
    private static final java.util.List<String> CONTACTS_AUTHORITIES = java.util.Arrays.asList("com.android.contacts", "com.selterix.contacts");
    private static AccountTypeManager sInstance;

    private final Context mContext;
    private final HashMap<AccountTypeKey, AccountType> mAccountTypes = new HashMap<AccountTypeKey, AccountType>();

    private AccountTypeManager(Context context) {
        mContext = context;
    }

    public static synchronized AccountTypeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountTypeManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** All contact accounts. */
    public List<AccountWithDataSet> getAccounts() {
        return getAccounts(false);
    }

    /** The contact accounts, only those that take new contacts when contactWritableOnly is set. */
    public List<AccountWithDataSet> getAccounts(boolean contactWritableOnly) {
        HashMap<String, Boolean> uploading = new HashMap<String, Boolean>();
        for (SyncAdapterType adapter : ContentResolver.getSyncAdapterTypes()) {
            if (CONTACTS_AUTHORITIES.contains(adapter.authority)) {
                uploading.put(adapter.accountType, adapter.supportsUploading());
            }
        }
        List<AccountWithDataSet> accounts = new ArrayList<AccountWithDataSet>();
        for (Account account : AccountManager.get(mContext).getAccounts()) {
            Boolean writable = uploading.get(account.type);
            if (writable != null && (!contactWritableOnly || writable)) {
                accounts.add(new AccountWithDataSet(account.name, account.type, null));
            }
        }
        return accounts;
    }

    public List<AccountWithDataSet> getWritableAccounts() {
        return getAccounts(true);
    }

    public synchronized AccountType getAccountType(String accountType, String dataSet) {
        AccountTypeKey key = AccountTypeKey.create(accountType, dataSet);
        AccountType type = mAccountTypes.get(key);
        if (type == null) {
            boolean editable = accountType == null;
            for (SyncAdapterType adapter : ContentResolver.getSyncAdapterTypes()) {
                if (CONTACTS_AUTHORITIES.contains(adapter.authority) && adapter.accountType.equals(accountType)) {
                    editable = adapter.supportsUploading();
                }
            }
            type = new FallbackAccountType(accountType, dataSet, editable);
            mAccountTypes.put(key, type);
        }
        return type;
    }

    public DataKind getDataKind(String accountType, String dataSet, String mimeType) {
        return getAccountType(accountType, dataSet).getDataKind(mimeType);
    }

    public DataKind getKind(String accountType, String dataSet, String mimeType) {
        return getDataKind(accountType, dataSet, mimeType);
    }
}
