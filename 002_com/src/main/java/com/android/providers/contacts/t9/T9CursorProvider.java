/*
 * Builds the rows of a T9 search cursor by merging contact match items from a ResultBucket with
 * call log entries that a T9CallLogDepot returns for the query. The constructor reads both lists
 * once and works out where the call log block sits among the item rows and how many rows there
 * are. fillWindow then copies rows into a CursorWindow on demand: items are bound column by column
 * here, and call log rows go to the depot's static row writer. When yellow page mode applies,
 * extras carry a divider position, which T9DataCursor reads when it is built.
 */
package com.android.providers.contacts.t9;

import android.database.CursorWindow;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import miui.provider.T9CallLogProjection;

public class T9CursorProvider implements T9Cursor {
    /**
     * With mCount left at 0, fillWindow binds no rows, so mCallLogs staying null is not read
     * there.
     */
    private static final List<T9Item> EMPTY_LIST = new ArrayList<>();
    private int mCount;
    private List<T9Item> mItems;
    private String mQueryText;

    private List<T9CallLogEntry> mCallLogs;
    private int mCallLogOffset;
    private T9CallLogDepot mDepot;
    private Bundle mExtras;

    public T9CursorProvider() {
        mItems = EMPTY_LIST;
    }

    public T9CursorProvider(String queryText, ResultBucket bucket, T9CallLogDepot depot) {
        long sTime = System.currentTimeMillis();
        mQueryText = queryText;
        mItems = bucket.getResults(true);
        mDepot = depot;
        mCallLogs = mDepot.search(queryText);
        // The call log block starts after the items that are neither flagged nor the last one
        // before them; with 5 items of which 2 are flagged, offset is 5 - 2 - 1 = 2.
        int offset = (mItems.size() - bucket.getFlaggedCount()) - 1;
        // Without yellow pages or flagged items, only rows before the offset come from items;
        // otherwise every item is counted, and the divider falls right after the call log block (3
        // call logs and offset 2 give 5).
        if (!T9Helper.yellowPageEnabled || bucket.getFlaggedCount() == 0) {
            mCount = offset;
        } else {
            mExtras = createExtras(mCallLogs.size() + offset);
            mCount = mItems.size();
        }
        mCount += mCallLogs.size();
        mCallLogOffset = offset;
        T9Helper.logDebugWithId(sTime, "build t9 cursor provider");
    }

    @Override
    public int fillWindow(T9DataCursor cursor, int position, CursorWindow window) {
        int count = mCount;
        // Filling stops early once allocRow fails because the window is full; a later move outside
        // the window makes T9DataCursor fill again from that position.
        for (int i = position; i < count && window.allocRow(); i++) {
            // call log rows sit between the item rows at mCallLogOffset
            if (i < mCallLogOffset || i >= mCallLogOffset + mCallLogs.size()) {
                int index = i;
                // Rows past the call log block map back to items starting at index offset; in the
                // example, rows 5 to 7 show items 2 to 4 when all 8 rows are counted.
                if (i >= mCallLogOffset + mCallLogs.size()) {
                    index = i - mCallLogs.size();
                }
                bindRow(window, i, getColumnNames().length, mItems.get(index));
            } else {
                int j = i - mCallLogOffset;
                T9CallLogDepot.fillWindowRow(window, i, getColumnNames().length, mCallLogs.get(j));
            }
        }
        // Returns the total row count, not the number of rows written, since T9DataCursor stores
        // this as its count after a fill from row 0.
        return mCount;
    }

    /**
     * Columns 0 and 1 both take the row id; time 0 and null strings are written as nulls, and any
     * column index without a case is null.
     */
    private void bindRow(CursorWindow window, int row, int columnCount, T9Item item) {
        T9Entry contact = item.getContact();
        for (int i = 0; i < columnCount; i++) {
            switch (i) {
                case 0:
                case 1:
                    window.putLong(contact.mRowId, row, i);
                    break;
                case 2:
                    if (contact.mName == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(contact.mName, row, i);
                    break;
                case 3:
                    if (contact.mData == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(contact.mData, row, i);
                    break;
                case 4:
                    if (contact.mTime == 0) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putLong(contact.mTime, row, i);
                    break;
                case 11:
                    // Only partial matches report the contact's frequency; every other item type
                    // writes 0.
                    if (!(item instanceof T9PartialMatch)) {
                        window.putLong(0, row, i);
                        break;
                    }
                    window.putLong(contact.mFrequency, row, i);
                    break;
                case 12:
                    if (item.getTitle() == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(item.getTitle(), row, i);
                    break;
                case 15:
                    if (item.getSubtitle() == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(item.getSubtitle(), row, i);
                    break;
                case 18:
                    if (contact.mDisplayName == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(contact.mDisplayName, row, i);
                    break;
                case 19:
                    window.putLong(contact.mContactId, row, i);
                    break;
                case 22:
                    if (contact.mSearchKey == null) {
                        window.putNull(row, i);
                        break;
                    }
                    window.putString(contact.mSearchKey, row, i);
                    break;
                default:
                    window.putNull(row, i);
                    break;
            }
        }
    }

    @Override
    public boolean moveTo(T9DataCursor cursor) {
        // Returning false makes T9DataCursor.requery give up and return false after clearing its
        // window.
        return false;
    }

    @Override
    public void reset(T9DataCursor cursor) {
        // mDepot is null only for cursors from the no-argument constructor, which have nothing to
        // unregister.
        if (mDepot != null) {
            mDepot.removeListener(cursor);
        }
    }

    @Override
    public String[] getColumnNames() {
        return T9CallLogProjection.COLUMNS;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    private static Bundle createExtras(int dividerPos) {
        Bundle extras = new Bundle();
        extras.putInt("contact_sp_divider_pos_in_t9_cursor", dividerPos);
        return extras;
    }
}
