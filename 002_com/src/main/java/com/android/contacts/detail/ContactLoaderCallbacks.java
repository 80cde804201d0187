/*
 * Loads a contact for ContactDetailFragment, writes the outcome into its mContactData and notifies
 * the fragment's listener of success or failure.
 */
package com.android.contacts.detail;

import android.app.LoaderManager;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.contacts.ContactLoader;

class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks<ContactLoader.Result> {
    final ContactDetailFragment fragment;

    ContactLoaderCallbacks(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    public Loader<ContactLoader.Result> onCreateLoader(int id, Bundle args) {
        // The contact URI is read from the "contactUri" argument, so args must carry it.
        return new ContactLoader(this.fragment.mContext, (Uri) args.getParcelable("contactUri"), true, true, true, true, true);
    }

    public void onLoadFinished(Loader<ContactLoader.Result> loader, ContactLoader.Result result) {
        // A result for a different URI, such as one from a previously shown contact, is dropped
        // before any state changes.
        if (!this.fragment.mContactUri.equals(result.getRequestedUri())) {
            Log.e(ContactDetailFragment.TAG, "Different URI: requested=" + this.fragment.mContactUri + "  actual=" + result);
            return;
        }
        if (result.isError()) {
            Log.w(ContactDetailFragment.TAG, "Failed to load contact: " + ((ContactLoader) loader).getLookupUri());
            // Errors and not-found results both clear the data, which makes the listener get
            // onContactLoadFailed.
            this.fragment.mContactData = null;
        } else if (result.isNotFound()) {
            Log.i(ContactDetailFragment.TAG, "No contact found: " + ((ContactLoader) loader).getLookupUri());
            this.fragment.mContactData = null;
        } else {
            this.fragment.mContactData = result;
            this.fragment.onContactLoaded();
        }
        if (this.fragment.mListener != null) {
            if (this.fragment.mContactData == null) {
                this.fragment.mListener.onContactLoadFailed();
            } else {
                this.fragment.mListener.onDetailsLoaded(this.fragment.mContactData);
            }
        }
        // The options menu is rebuilt after every matching result, whether or not it succeeded.
        this.fragment.getActivity().invalidateOptionsMenu();
    }

    public void onLoaderReset(Loader<ContactLoader.Result> loader) {
    }
}
