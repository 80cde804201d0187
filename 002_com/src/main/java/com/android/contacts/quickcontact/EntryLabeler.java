package com.android.contacts.quickcontact;

import android.content.Context;

/**
 * Tells which entries are actions and names a tab after its first entry.
 */
final class EntryLabeler {
    private static EntryLabeler sInstance;

    private final Context context;

    private EntryLabeler(Context context) {
        this.context = context;
    }

    static synchronized EntryLabeler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EntryLabeler(context.getApplicationContext());
        }
        return sInstance;
    }

    boolean isActionable(ContactEntry entry) {
        return entry.getIntent() != null;
    }

    CharSequence getLabel(ContactEntry entry) {
        return entry.getKindLabel();
    }
}
