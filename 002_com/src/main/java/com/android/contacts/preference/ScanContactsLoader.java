/*
 * Loads, off the main thread, the groups of raw contacts that RemoveDuplicateContacts offers for
 * merging across all accounts. Only a loader with id 1 runs that scan; any other id, or a null or
 * empty account list, yields a Result whose list is empty. Loading is forced each time the loader
 * starts, with no earlier result delivered first.
 */
package com.android.contacts.preference;

import android.accounts.Account;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.app.RemoveDuplicateContacts;

public class ScanContactsLoader extends AsyncTaskLoader<ScanContactsLoader.Result> {

    public static final String TAG = "REMOVE_DUPLICATE_CONTACTS";

    /**
     * Replaced by a new Result at the start of each load.
     */
    private Result mResult;

    private final Context mContext;

    public ScanContactsLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Result loadInBackground() {
        long startTime = System.currentTimeMillis();
        mResult = new Result();
        List<AccountWithDataSet> list = AccountTypeManager.getInstance(
                mContext).getAccounts(true);
        if (list == null || list.size() == 0) {
            return mResult;
        }
        switch (getId()) {
            case 1:
                // The account list is copied into an Account array, with each AccountWithDataSet
                // assigned directly as an Account.
                Account[] accounts = new Account[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    accounts[i] = list.get(i);
                }
                mResult.mMergeContacts = RemoveDuplicateContacts.getMergeRawContacts(
                        accounts,
                        mContext.getContentResolver());
                Log.d(TAG, "*****get merge contacts time : "
                        + (System.currentTimeMillis() - startTime));
                break;
        }
        return mResult;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onReset() {
        stopLoading();
    }

    /**
     * An inner class, so instances are created through a loader; the list starts empty and is
     * replaced only when the id 1 scan runs.
     */
    public class Result {
        public ArrayList<RemoveDuplicateContacts.MergeContacts> mMergeContacts;
        public Result() {
            mMergeContacts = new ArrayList<RemoveDuplicateContacts.MergeContacts>();
        }
    }
}
