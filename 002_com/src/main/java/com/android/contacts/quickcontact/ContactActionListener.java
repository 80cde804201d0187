package com.android.contacts.quickcontact;

/** What a tab's list tells the window. */
interface ContactActionListener {
    /** The entry was tapped: start its action. */
    void onItemClicked(ContactEntry entry);

    /** The list was touched outside its rows: close the window. */
    void onOutsideClick();
}
