package com.android.contacts.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list filter controller (ContactListFilter2.createDefault): keeps the filter that the
 * contact lists follow and tells the registered listeners when it changes. A null filter, the
 * state after reset(), shows all accounts.
 */
class ContactsUpdateTask extends ContactListFilter2 {
    private final List<ContactListFilterCallback> listeners = new ArrayList<ContactListFilterCallback>();
    private ContactListFilter filter;
    private boolean showAllAccounts = true;

    ContactsUpdateTask(Context context) {
    }

    @Override
    public void addListener(ContactListFilterCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ContactListFilterCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public ContactListFilter getCurrentFilter() {
        return filter;
    }

    @Override
    public void reset() {
        setFilter(null, true);
    }

    /** Keeps the filter; with notify set, the listeners hear of it. */
    @Override
    public void setFilter(ContactListFilter newFilter, boolean notify) {
        filter = newFilter;
        if (notify) {
            for (ContactListFilterCallback listener : new ArrayList<ContactListFilterCallback>(listeners)) {
                listener.onContactListFilterChanged();
            }
        }
    }

    /** Whether the filter choice offers all accounts as one entry (no filter chooser reads it yet). */
    @Override
    public void setShowAllAccounts(boolean showAll) {
        showAllAccounts = showAll;
    }
}
