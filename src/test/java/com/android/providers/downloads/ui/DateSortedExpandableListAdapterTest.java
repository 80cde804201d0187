package com.android.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.Test;

/**
 * The download list groups the rows of the downloads query, newest first, by day; a child of a
 * group is found by moving the shared cursor.
 */
public class DateSortedExpandableListAdapterTest {
    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static DateSortedExpandableListAdapter adapter(MatrixCursor cursor) {
        return new DateSortedExpandableListAdapter(null, cursor, 1) {
            @Override
            public View getChildView(int g, int c, boolean last, View convertView, ViewGroup parent) {
                return null;
            }
        };
    }

    @Test
    public void rowsOfOneDayShareAGroupAndChildrenMapToTheirRows() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "last_modified_timestamp"});
        cursor.addRow(new Object[] {11L, at(5, 23)});
        cursor.addRow(new Object[] {12L, at(5, 1)});
        cursor.addRow(new Object[] {13L, at(4, 12)});
        cursor.addRow(new Object[] {14L, at(2, 8)});
        cursor.addRow(new Object[] {15L, at(2, 7)});
        DateSortedExpandableListAdapter adapter = adapter(cursor);

        assertEquals(3, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals(2, adapter.getChildrenCount(2));
        assertEquals(13L, adapter.getChildId(1, 0));
        assertTrue(adapter.moveCursorToChildPosition(2, 1));
        assertEquals(15L, cursor.getLong(0));
        assertFalse(adapter.moveCursorToChildPosition(1, 1));
        assertFalse(adapter.moveCursorToChildPosition(3, 0));
    }

    @Test
    public void anEmptyQueryHasNoGroups() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "last_modified_timestamp"});
        assertEquals(0, adapter(cursor).getGroupCount());
    }
}
