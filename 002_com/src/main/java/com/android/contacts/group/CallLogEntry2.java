package com.android.contacts.group;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;

/** Loads the accounts' groups, with their member counts, for GroupBrowseListFragment. */
class CallLogEntry2 implements LoaderManager.LoaderCallbacks<Cursor> {
    static final String[] COLUMNS = {"_id", "title", "account_name", "account_type", "data_set", "summ_count",
            "system_id"};
    final GroupBrowseListFragment fragment;

    CallLogEntry2(GroupBrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(fragment.getActivity(), Groups.CONTENT_SUMMARY_URI, COLUMNS,
                "account_type NOT NULL AND account_name NOT NULL AND auto_add=0 AND favorites=0 AND deleted=0", null,
                "account_type, account_name, data_set, title COLLATE LOCALIZED ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        fragment.cursor = data;
        fragment.onCursorLoaded();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
