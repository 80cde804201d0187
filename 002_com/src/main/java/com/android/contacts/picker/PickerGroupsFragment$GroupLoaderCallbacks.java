/*
 * Loader callbacks that build the picker fragment's group list from a MatrixCursor. onCreateLoader
 * passes the fragment's static request, picker group id, favorites flag and account, plus the
 * target contact id, to a PickerGroupListLoader. onLoadFinished sets up the adapter, query handler
 * and list wiring on the first result, then starts loader 3 to fetch each group's member URIs for
 * multi-pick requests.
 */
package com.android.contacts.picker;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;

import com.android.contacts.PickerGroupListLoader;
import com.android.contacts.R;

class PickerGroupsFragment$GroupLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<MatrixCursor> {

    final PickerGroupsFragment mFragment;

    PickerGroupsFragment$GroupLoaderCallbacks(PickerGroupsFragment fragment) {
        super();
        this.mFragment = fragment;
    }

    public Loader<MatrixCursor> onCreateLoader(int id, Bundle args) {
        return new PickerGroupListLoader(mFragment.mContext,PickerGroupsFragment.mRequest
        ,PickerGroupsFragment.sPickerGroupId,PickerGroupsFragment.sIsAddingToFavorites
        ,mFragment.mTargetContactId,PickerGroupsFragment.sAccount);
    }

    public void onLoadFinished(Loader<MatrixCursor> loader, MatrixCursor data) {
        Log.i("PickerGroupsFragment","onLoadFinished");
        // Setup runs only while mAdapter is null, so any later cursor delivered here is not
        // applied to the list.
        if(mFragment.mAdapter == null) {
            mFragment.mAdapter = new PickerGroupsFragment$GroupListAdapter(mFragment,data,mFragment.mContext);
            mFragment.mQueryHandler = new PickerGroupsFragment$QueryHandler(mFragment.mContext,mFragment.mAdapter);
            mFragment.mList.setAdapter(mFragment.mAdapter);
            mFragment.mList.setOnChildClickListener(mFragment.mAdapter);
            if(mFragment.mAdapter.getGroupCount() == 0) {
                mFragment.mEmptyTextView.setText(R.string.base_empty_text);
            }

            if(PickerGroupsFragment.mRequest.isRequestingMulti()) {
                // Loader 3 builds the per-group URI map through mGroupUrisLoaderListener; it needs
                // mAdapter set first, so it starts only after the adapter exists.
                mFragment.getLoaderManager().initLoader(3,null,mFragment.mGroupUrisLoaderListener);
            }
        }
    }

    public void onLoaderReset(Loader<MatrixCursor> loader) {
    }
}
