package com.android.contacts.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the views of one contact list row so the adapter can fill them in without looking them up
 * again each time.
 */
public class ContactListViewHolder {

    public CheckBox checkBox;
    public View itemView;

    final ContactListAdapter owner;
    public TextView subtitleView;
    public TextView titleView;

    public ContactListViewHolder(ContactListAdapter contactlistadapter) {
        owner = contactlistadapter;
    }
}
