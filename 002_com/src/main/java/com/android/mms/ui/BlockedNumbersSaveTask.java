/*
 * Runs on a background thread to build one insert operation per address and submit them as a
 * single batch to the provider that owns PrivateAddressesContract.CONTENT_URI. Then, on the UI
 * thread, it clears the activity's saveTask reference. On success it dismisses the open number
 * dialog and refreshes privateContacts. On failure it leaves both untouched.
 */
package com.android.mms.ui;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import miui.provider.PrivateAddressesContract;

/**
 * Saves each address in the set as a new row of PrivateAddressesContract.CONTENT_URI in one batch, then closes the number
 * dialog on success.
 */
class BlockedNumbersSaveTask extends AsyncTask<Void, Void, ContentProviderResult[]> {
    final PrivatePreferenceActivity activity;
    /**
     * Raw set whose elements are cast to String when the batch is built, so any non-String element
     * fails with ClassCastException in the background.
     */
    final HashSet addresses;

    BlockedNumbersSaveTask(PrivatePreferenceActivity activity, HashSet hashSet) {
        this.activity = activity;
        this.addresses = hashSet;
    }

    @Override
    protected ContentProviderResult[] doInBackground(Void... voidArr) {
        ArrayList<ContentProviderOperation> list = com.google.common.collect.Lists.newArrayList();
        // One ContentValues is reused for every operation; each loop pass replaces its single
        // "address" entry before the builder takes it.
        ContentValues contentValues = new ContentValues(1);
        Iterator it = this.addresses.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            contentValues.put("address", str);
            list.add(ContentProviderOperation.newInsert(PrivateAddressesContract.CONTENT_URI).withValues(contentValues).build());
        }
        try {
            // The authority is taken from the same URI used for the inserts, so the batch always
            // goes to the provider those operations target.
            return this.activity.getContentResolver().applyBatch(PrivateAddressesContract.CONTENT_URI.getAuthority(), list);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A null result is how onPostExecute tells failure apart, keeping the dialog open so
            // the user can try again.
            return null;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ContentProviderResult[] contentProviderResultArr) {
        // Cleared on both outcomes, before the result is checked.
        this.activity.saveTask = null;
        if (contentProviderResultArr != null) {
            if (this.activity.numberDialog != null) {
                this.activity.numberDialog.dismiss();
                this.activity.numberDialog = null;
            }
            // Refresh runs only on success, so a failed batch leaves the list showing its earlier
            // contents.
            PrivatePreferenceActivity.refresh(this.activity.privateContacts);
        }
    }
}
