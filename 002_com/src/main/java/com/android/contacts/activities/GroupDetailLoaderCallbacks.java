/*
 * Loads one group's metadata for GroupDetailActivity from its groupUri. Only the first row is
 * read. When column 8 equals 1 the group counts as deleted and nothing is bound; otherwise the
 * activity binds the metadata and then adds its group fragment.
 */
package com.android.contacts.activities;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.android.contacts.GroupDetailCursorLoader;

class GroupDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final GroupDetailActivity activity;

    GroupDetailLoaderCallbacks(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle args) {
        return new GroupDetailCursorLoader(this.activity, this.activity.groupUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            return;
        }
        // The cursor is closed in the finally block, so it is released on every path, including
        // the early returns.
        try {
            if (!data.moveToFirst()) {
                return;
            }
            boolean isDeleted;
            if (data.getInt(8) == 1) {
                isDeleted = true;
            } else {
                isDeleted = false;
            }
            if (isDeleted) {
                return;
            }
            this.activity.bindGroupMetadata(data);
            this.activity.addGroupFragment();
        } finally {
            data.close();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
