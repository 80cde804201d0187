package com.android.contacts.list;

/** Told by the contact list filter controller when the chosen filter changes. */
public interface ContactListFilterCallback {
    void onContactListFilterChanged();
}
