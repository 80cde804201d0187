package com.android.contacts.util;

import android.database.Cursor;

/**
 * Reads the presence status of data rows: keeps the most available presence seen.
 */
public class ContactCursorReader {
    private int presence = -1;

    public void processRow(Cursor cursor) {
        int index = cursor.getColumnIndex("mode");
        if (index != -1 && !cursor.isNull(index)) {
            int mode = cursor.getInt(index);
            if (mode > presence) {
                presence = mode;
            }
        }
    }

    public int getPresence() {
        return presence;
    }
}
