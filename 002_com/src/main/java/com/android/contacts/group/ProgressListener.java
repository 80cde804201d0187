package com.android.contacts.group;

import android.database.Cursor;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Groups a BrowseFragment's loaded contacts into smart groups off the main thread, then shows them
 * in its list and stops the activity's spinner. The cursor is closed here.
 */
class ProgressListener extends AsyncTask<Cursor, Integer, Void> {
    final BrowseFragment fragment;

    ProgressListener(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Cursor... cursors) {
        Cursor cursor = cursors[0];
        if (cursor != null && fragment.activity != null) {
            try {
                // No SmartGroupAsynTask reports progress here: the list shows the groups at the end.
                SmartGroup.processSmartGroup(fragment.activity.getApplicationContext(), cursor,
                        fragment.queryType, new WeakReference<SmartGroupBrowseListFragment.SmartGroupAsynTask>(null));
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.activity != null) {
            fragment.reloadAdapter();
            fragment.activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
