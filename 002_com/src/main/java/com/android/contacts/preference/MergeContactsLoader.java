/*
 * Loads groups of mergeable contacts on a background thread for loader id 1. It asks
 * DuplicateContactsRemover across all accounts and returns the groups in a MergeContactsResult.
 * Each start forces a fresh load.
 */
package com.android.contacts.preference;

import android.accounts.Account;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

public class MergeContactsLoader extends AsyncTaskLoader<MergeContactsResult> {
    private final Context mContext;
    private MergeContactsResult result;

    public MergeContactsLoader(Context context) {
        super(context);
        this.mContext = context;
    }

    public MergeContactsResult loadInBackground() {
        long start = System.currentTimeMillis();
        this.result = new MergeContactsResult(this);
        List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(this.mContext).getAccounts(true);
        // With no accounts, the result comes back with its empty group list.
        if (accounts == null || accounts.size() == 0) {
            return this.result;
        }
        // Only loader id 1 fills the groups; any other id gets an empty result.
        if (getId() == 1) {
            Account[] accountArr = new Account[accounts.size()];
            for (int i = 0; i < accounts.size(); i++) {
                // AccountWithDataSet is stored straight into an Account array, so it is an Account
                // subtype.
                accountArr[i] = accounts.get(i);
            }
            this.result.groups = miui.contacts.DuplicateContactsRemover.getMergeContacts(accountArr, this.mContext.getContentResolver());
            Log.d("REMOVE_DUPLICATE_CONTACTS", "*****get merge contacts time : "
                    + (System.currentTimeMillis() - start));
        }
        return this.result;
    }

    protected void onStartLoading() {
        // forceLoad on every start means a previous result is not reused; each start queries
        // again.
        forceLoad();
    }

    protected void onReset() {
        stopLoading();
    }
}
