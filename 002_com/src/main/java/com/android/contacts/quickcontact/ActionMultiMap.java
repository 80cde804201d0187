package com.android.contacts.quickcontact;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The actions of the window by mime type, each type's in the order they were put.
 */
final class ActionMultiMap extends HashMap<String, ArrayList<ContactEntry>> {
    void put(String mimeType, ContactEntry entry) {
        ArrayList<ContactEntry> list = get(mimeType);
        if (list == null) {
            list = new ArrayList<ContactEntry>();
            put(mimeType, list);
        }
        list.add(entry);
    }
}
