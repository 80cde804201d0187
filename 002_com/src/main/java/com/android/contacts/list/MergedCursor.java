package com.android.contacts.list;

import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;

/**
 * ProfileAwareCursorLoader's rows: the profile and group rows before the contacts, with the
 * contacts cursor's extras (its section index), which a MergeCursor alone would drop.
 */
class MergedCursor extends MergeCursor {
    final ProfileAwareCursorLoader loader;
    private final Cursor baseCursor;

    MergedCursor(ProfileAwareCursorLoader loader, Cursor[] cursors, Cursor baseCursor) {
        super(cursors);
        this.loader = loader;
        this.baseCursor = baseCursor;
    }

    @Override
    public Bundle getExtras() {
        return baseCursor == null ? Bundle.EMPTY : baseCursor.getExtras();
    }
}
