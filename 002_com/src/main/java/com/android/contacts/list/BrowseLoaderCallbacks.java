/*
 * Gives a search fragment its cursor loader. The loader starts empty and the fragment's adapter
 * configures it. Finished results go into partition 0, and then the results view is shown.
 */
package com.android.contacts.list;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

class BrowseLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final SearchListFragment searchFragment;

    BrowseLoaderCallbacks(SearchListFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(
                searchFragment.getActivity(), null, null, null, null, null);
        // The adapter fills in the URI, projection, selection and sort order, with directory id 0.
        searchFragment.searchAdapter.configureLoader(loader, 0);
        return loader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        searchFragment.searchAdapter.changeCursor(0, data);

        searchFragment.onResultsLoaded();

        // Drops any queued message with code 1 on the fragment's handler, once the adapter and
        // fragment have been told about the new results.
        searchFragment.mHandler.removeMessages(1);
        searchFragment.resultsView.setVisibility(View.VISIBLE);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
