package com.android.contacts.quickcontact;

/** What a tab's list tells the window. */
interface ContactActionListener {
    /** The entry was tapped: start its action. */
    void onItemClicked(ContactEntry entry);
}
