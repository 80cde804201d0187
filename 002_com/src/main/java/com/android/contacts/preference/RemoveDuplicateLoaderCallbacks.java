/*
 * Loader callbacks that drive the duplicate scan. Creating the loader opens a non-cancelable
 * progress dialog and returns a MergeContactsLoader. Finishing the load dismisses that dialog,
 * stores the result on the activity, discards the loader, and attaches a fresh
 * MergeContactsAdapter before updating the list from the result's groups. The dialog is kept in a
 * field so that onLoadFinished dismisses the same one onCreateLoader opened.
 */
package com.android.contacts.preference;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import com.miui.selterix.R;

import ixtavex.android.app.ProgressDialogCompat;

class RemoveDuplicateLoaderCallbacks implements LoaderManager.LoaderCallbacks<MergeContactsResult> {
    ProgressDialogCompat progressDialog = null;
    final RemoveDuplicateActivity activity;

    RemoveDuplicateLoaderCallbacks(RemoveDuplicateActivity removeDuplicateActivity) {
        this.activity = removeDuplicateActivity;
    }

    @Override
    public Loader<MergeContactsResult> onCreateLoader(int id, Bundle args) {
        String msg = this.activity.getString(R.string.scan_merge);
        this.progressDialog = ProgressDialogCompat.show(this.activity.mContext, null, msg);
        // Not cancelable, so the user waits until onLoadFinished dismisses it.
        this.progressDialog.setCancelable(false);
        return new MergeContactsLoader(this.activity.mContext);
    }

    @Override
    public void onLoadFinished(Loader<MergeContactsResult> loader, MergeContactsResult data) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.activity.loaderData = data;
        // Destroying the loader with id 1 means a later request for that id goes through
        // onCreateLoader again instead of getting this result redelivered.
        this.activity.getLoaderManager().destroyLoader(1);
        // An empty result is only logged. The adapter and list are still rebuilt.
        if (this.activity.loaderData.groups.size() == 0) {
            Log.d("REMOVE_DUPLICATE_CONTACTS", "no raw_contact to be merge");
        }
        this.activity.adapter = new MergeContactsAdapter(this.activity);
        this.activity.mList.setAdapter(this.activity.adapter);
        this.activity.updateDuplicateList(this.activity.loaderData.groups);
    }

    @Override
    public void onLoaderReset(Loader<MergeContactsResult> loader) {
    }
}
