package com.android.contacts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * (Parked: PhoneNumberUtils needs the Android runtime, so this runs under Robolectric; seen to
 * pass with @Config(application = android.app.Application.class).)
 * The "recent number" label: the number a contact was last called at, from the dialer's call log. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallCheckerTest {
    /** The dialer's call-log rows, newest first: column 1 the contact id, column 3 the number. */
    private static MatrixCursor calls(Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "contact_id", "name", "number"});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    /** A phone list row as PhoneNumberListAdapter reads it: column 4 the contact id, column 3 the number. */
    private static MatrixCursor phone(long contactId, String number) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "type", "label", "number", "contact_id"});
        cursor.addRow(new Object[] {1L, 2, null, number, contactId});
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void onlyTheNumberOfAContactsNewestCallIsRecent() {
        RecentCallChecker checker = RecentCallChecker.getInstance();
        MatrixCursor log = calls(new Object[] {3L, 7L, "Ann", "138-0000-1111"},
                new Object[] {2L, 7L, "Ann", "13900002222"},
                new Object[] {1L, -1L, null, "10086"});
        log.moveToPosition(1);
        checker.update(log);

        assertEquals("the dialer's cursor is left where it was", 1, log.getPosition());
        assertTrue(checker.isRecentNumber(phone(7L, "13800001111"), 4, 3));
        assertFalse(checker.isRecentNumber(phone(7L, "13900002222"), 4, 3));
        assertFalse("calls with no contact mark nobody", checker.isRecentNumber(phone(-1L, "10086"), 4, 3));

        checker.update(calls(new Object[] {4L, 8L, "Bob", "13700003333"}));
        assertFalse("a new call log replaces the old one", checker.isRecentNumber(phone(7L, "13800001111"), 4, 3));
    }
}
