package com.android.contacts.util;

import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import java.util.HashMap;

/**
 * Remembers, per contact, the number of its newest call, read from the dialer's call-log cursor
 * (newest first; column 1 the contact id, column 3 the number), so that lists of phone numbers
 * can label the number that was called last.
 */
public class RecentCallChecker {
    private static final RecentCallChecker sInstance = new RecentCallChecker();

    private final HashMap<Long, String> mRecentNumbers = new HashMap<Long, String>();

    public static RecentCallChecker getInstance() {
        return sInstance;
    }

    /** Reads the whole call-log cursor and puts it back at its position. */
    public synchronized void update(Cursor cursor) {
        mRecentNumbers.clear();
        int position = cursor.getPosition();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            long contactId = cursor.getLong(1);
            if (contactId > 0 && !mRecentNumbers.containsKey(contactId)) {
                mRecentNumbers.put(contactId, cursor.getString(3));
            }
        }
        cursor.moveToPosition(position);
    }

    /** True when the row's number is the one its contact was last called at. */
    public synchronized boolean isRecentNumber(Cursor cursor, int contactIdColumn, int numberColumn) {
        String recent = mRecentNumbers.get(cursor.getLong(contactIdColumn));
        return recent != null && PhoneNumberUtils.compare(recent, cursor.getString(numberColumn));
    }
}
