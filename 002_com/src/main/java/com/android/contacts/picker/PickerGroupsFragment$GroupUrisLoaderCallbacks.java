/*
 * Callbacks for the group URI loader. onCreateLoader builds a GroupUrisLoader. onLoadFinished
 * stores the map as the fragment's mGroupUris, refreshes the adapter and calls resetLoading.
 * onLoaderReset clears the map and refreshes again.
 */
package com.android.contacts.picker;

import android.app.LoaderManager;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Map;

class PickerGroupsFragment$GroupUrisLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<Map<Long, HashSet<Uri>>> {

    final PickerGroupsFragment mFragment;

    PickerGroupsFragment$GroupUrisLoaderCallbacks(PickerGroupsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Loader<Map<Long, HashSet<Uri>>> onCreateLoader(int id, Bundle args) {
        return new PickerGroupsFragment$GroupUrisLoader(mFragment.mContext);
    }

    @Override
    public void onLoadFinished(Loader<Map<Long, HashSet<Uri>>> loader, Map<Long, HashSet<Uri>> data) {
        // The loader's map object is shared rather than copied, so clearing mGroupUris on reset
        // empties that same map.
        mFragment.mGroupUris = data;
        mFragment.mAdapter.notifyDataSetChanged();
        mFragment.resetLoading();
    }

    @Override
    public void onLoaderReset(Loader<Map<Long, HashSet<Uri>>> loader) {
        if (mFragment.mGroupUris != null) {
            mFragment.mGroupUris.clear();
        }
        mFragment.mAdapter.notifyDataSetChanged();
    }
}
