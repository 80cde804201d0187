package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.MatrixCursor;

import org.junit.Test;

/** A favorites row, read into an item and written back, as the loader and the model do. */
public class ItemInfoTest {
    private static MatrixCursor row(long id, long container, int type, long screen, int x, int y, int spanX, int spanY) {
        MatrixCursor c = new MatrixCursor(ItemInfo.ItemQuery.COLUMNS);
        c.addRow(new Object[] {id, null, "t", 0, null, null, null, container, type, -1, screen, x, y,
                spanX, spanY, null, 0, 7, 0, 2});
        c.moveToFirst();
        return c;
    }

    @Test
    public void rowLoadsIntoItsPlaceAndIsWrittenBackUnchanged() {
        ItemInfo item = new ItemInfo();
        item.load(row(12, -100, 1, 3, 2, 1, 2, 2));
        assertEquals(12, item.id);
        assertEquals(-100, item.container);
        assertEquals(3, item.screenId);
        assertEquals(2, item.cellX);
        assertEquals(1, item.cellY);
        assertEquals(2, item.spanX);
        assertEquals(2, item.spanY);
        assertEquals(1, item.itemType);
        assertEquals(7, item.launchCount);

        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        assertEquals(Long.valueOf(3), values.getAsLong("screen"));
        assertEquals(Long.valueOf(-100), values.getAsLong("container"));
        assertEquals(Integer.valueOf(2), values.getAsInteger("cellX"));
        assertEquals(Integer.valueOf(1), values.getAsInteger("cellY"));
        assertEquals(Integer.valueOf(2), values.getAsInteger("itemFlags"));
    }

    @Test
    public void placeholderWritesItsTypeAlone() {
        ItemInfo item = new ItemInfo();
        item.load(row(5, -101, 0, 0, 1, 0, 1, 1));
        item.isPlaceholder = true;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        assertEquals(Integer.valueOf(0), values.getAsInteger("itemType"));
        assertFalse(values.containsKey("screen"));
        assertFalse(values.containsKey("container"));
    }
}
