package com.android.contacts.list;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the filters that the account filter screen offers (FilterLoaderCallbacks names it): first
 * the filter without an account (all contacts), then one account filter per account.
 */
class CallLogListener extends AsyncTaskLoader<List<ContactListFilter>> {
    CallLogListener(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<ContactListFilter> loadInBackground() {
        List<ContactListFilter> filters = new ArrayList<ContactListFilter>();
        filters.add(ContactListFilter.createAccountFilter(null));
        for (AccountWithDataSet account : AccountTypeManager.getInstance(getContext()).getAccounts(false)) {
            filters.add(ContactListFilter.createAccountFilter(account));
        }
        return filters;
    }
}
