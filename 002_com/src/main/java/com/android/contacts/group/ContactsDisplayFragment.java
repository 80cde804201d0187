package com.android.contacts.group;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

/**
 * Loads the contacts of a BrowseFragment's smart group type; each finished load is grouped off the
 * main thread by a new ProgressListener.
 */
class ContactsDisplayFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    final BrowseFragment fragment;

    ContactsDisplayFragment(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        fragment.loadTask = null;
        return new SmartGroupListLoader(fragment.activity, fragment.queryType);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        fragment.loadTask = new ProgressListener(fragment);
        fragment.loadTask.execute(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
