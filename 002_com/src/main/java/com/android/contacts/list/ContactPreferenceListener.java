/*
 * On a sort-order change, reloads the fragment's preferences first and then its data, so the
 * reload runs with the new settings.
 */
package com.android.contacts.list;

import com.android.contacts.preference.SortOrderListener;

/**
 * This listener reacts to changes of the contact preferences.
 */
class ContactPreferenceListener implements SortOrderListener {

    final ContactEntryListFragment listFragment;

    ContactPreferenceListener(ContactEntryListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void onChange() {
        listFragment.loadPreferences();
        listFragment.reloadData();
    }
}
