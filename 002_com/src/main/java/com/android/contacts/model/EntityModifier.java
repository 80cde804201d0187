package com.android.contacts.model;

import android.content.ContentValues;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

/** Changes to the edits of a raw contact that follow from what its account type allows. */
public final class EntityModifier {
    private EntityModifier() {
    }

    /**
     * The raw contact's first row of the kind, added as a new row when it has none. Null when the
     * account type has no such kind.
     */
    public static EntityDelta.ValuesDelta ensureKindExists(EntityDelta state, AccountType accountType, String mimeType) {
        if (accountType.getDataKind(mimeType) == null) {
            return null;
        }
        ArrayList<EntityDelta.ValuesDelta> entries = state.getMimeEntries(mimeType);
        if (entries != null) {
            for (EntityDelta.ValuesDelta entry : entries) {
                if (entry.isVisible()) {
                    return entry;
                }
            }
        }
        ContentValues after = new ContentValues();
        after.put(Data.MIMETYPE, mimeType);
        return state.addEntry(EntityDelta.ValuesDelta.fromAfter(after));
    }
}
