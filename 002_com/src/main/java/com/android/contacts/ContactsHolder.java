package com.android.contacts;


import com.android.contacts.quickcontact.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helpers for the actions gathered for one contact.
 */
public final class ContactsHolder {
    private ContactsHolder() {
    }

    /**
     * Drops every action that repeats an earlier one: same mime type and the same body (numbers
     * compared as phone numbers). The first of each kept stays in place.
     */
    public static void mergeActions(ArrayList<ContactEntry> actions) {
        ArrayList<ContactEntry> kept = new ArrayList<ContactEntry>();
        Iterator<ContactEntry> it = actions.iterator();
        while (it.hasNext()) {
            ContactEntry entry = it.next();
            boolean repeat = false;
            for (ContactEntry other : kept) {
                if (other.sameAs(entry)) {
                    repeat = true;
                    break;
                }
            }
            if (repeat) {
                it.remove();
            } else {
                kept.add(entry);
            }
        }
    }
}
