package com.android.contacts.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the picker pages that list contact data (the phone picker's "all" page): a
 * ContactEntryListFragment that a page fills through createListAdapter and inflateView, and that
 * takes the picker's request from its arguments ("com.android.contacts.extra.CONTACT_REQUEST"),
 * else from the picker's intent.
 * The page handles its own row clicks (onItemClick).
 */
public abstract class ResourceListHost extends ContactEntryListFragment<ContactListAdapter> {
    protected ContactsRequest contactsRequest;
    private boolean legacyCompatibilityMode;
    private int directorySearchMode;

    protected abstract ContactListAdapter createListAdapter();

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mArgs != null) {
            contactsRequest = mArgs.getParcelable("com.android.contacts.extra.CONTACT_REQUEST");
        }
        // A page that the picker adds without arguments serves the request of the picker's intent.
        if (contactsRequest == null && activity.getIntent() != null) {
            contactsRequest = ContactsRequest.fromIntent(activity.getIntent());
        }
    }

    public void setContactsRequest(ContactsRequest request) {
        contactsRequest = request;
    }

    public void setLegacyCompatibilityMode(boolean legacyCompatibilityMode) {
        this.legacyCompatibilityMode = legacyCompatibilityMode;
    }

    /** Which directories a search covers; the pages list the local contacts only (0). */
    public void setDirectorySearchMode(int mode) {
        directorySearchMode = mode;
    }

    /** Finds the page's empty text and icon in the view it inflated. */
    protected void bindViews(View view) {
        setupEmptyView(view);
    }

    /** Redraws the rows, whose check marks follow the picker's checked URIs. */
    protected void updateSelectionState() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** The page configures its adapter; the list keeps those settings when it takes the adapter. */
    @Override
    protected ContactListAdapter createAdapter() {
        ContactListAdapter adapter = createListAdapter();
        setQuickContactEnabled(adapter.isQuickContactEnabled());
        setSectionHeaderDisplayEnabled(adapter.isSectionHeaderDisplayEnabled());
        setPhotoLoaderEnabled(adapter.getDisplayPhotos());
        return adapter;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container);
    }

    /** Row clicks go to the page's onItemClick. */
    @Override
    protected void onContactClicked(int position, long id) {
    }
}
