/*
 * Starts an invite intent for the clicked adapter item. On each click it builds the intent with
 * ContactsUtils.createInviteIntent from the item at that position and the host's contact lookup
 * URI, then hands it to the host's listener.
 */
package com.android.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

import com.android.contacts.ContactsUtils;

/**
 * A {@link android.widget.AdapterView.OnItemClickListener} that starts
 * the intent built from the clicked adapter item.
 */
class ResolveItemClickListener implements AdapterView.OnItemClickListener {
    final ContactDetailFragment2 host;
    final AccountTypeAdapter adapter;

    ResolveItemClickListener(ContactDetailFragment2 host, AccountTypeAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // A click before the host has both a listener and contact data does nothing.
        if (host.listener != null && host.contactData != null) {
            host.listener.startActivity(ContactsUtils.createInviteIntent(adapter.getItem(position),
                    host.contactData.getLookupUri()));
        }
    }
}
