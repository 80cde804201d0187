package com.android.contacts.detail;

import android.net.Uri;

import com.android.contacts.ContactLoader;

/** What the contact detail screen hears from its contact: loaded, and the user's requests. */
public interface ContactDetailListener {
    void onDetailsLoaded(ContactLoader.Result result);

    void onEditRequested(Uri contactLookupUri);

    void onDeleteRequested(Uri contactUri);

    void onCloseRequested();
}
