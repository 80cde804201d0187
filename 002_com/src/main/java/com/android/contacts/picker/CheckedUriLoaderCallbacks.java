/*
 * Loader callbacks that keep PickerGroupsFragment's map from group id to member URIs. A finished
 * load replaces the map, redraws the adapter and calls disableOptionsMenu. A reset empties the
 * existing map in place, if there is one, and redraws.
 */
package com.android.contacts.picker;

import android.app.LoaderManager;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Map;

class CheckedUriLoaderCallbacks implements LoaderManager.LoaderCallbacks<Map<Long, HashSet<Uri>>> {
    final PickerGroupsFragment fragment;

    CheckedUriLoaderCallbacks(PickerGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Map<Long, HashSet<Uri>>> onCreateLoader(int command, Bundle args) {
        // The id and args are not used; every loader is a GroupMemberLoader on the fragment's
        // context.
        return new GroupMemberLoader(this.fragment.mContext);
    }

    @Override
    public void onLoadFinished(Loader<Map<Long, HashSet<Uri>>> loader, Map<Long, HashSet<Uri>> groupMembers) {
        this.fragment.groupMembers = groupMembers;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.disableOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<Map<Long, HashSet<Uri>>> loader) {
        if (this.fragment.groupMembers != null) {
            this.fragment.groupMembers.clear();
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
