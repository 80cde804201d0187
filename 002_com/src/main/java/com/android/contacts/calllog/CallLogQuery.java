/*
 * Defines the column order for call-log queries and the same list with a trailing section column.
 * It also holds two helpers built on those indexes: a header-row test that reads the section
 * column, and a lookup of the SIM id recorded for a call by number and date. CallLogGrouper reads
 * columns 1 and 4 by index, so reordering PROJECTION changes what it compares.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public final class CallLogQuery {
    public static final String[] PROJECTION = new String[]{
            "_id", // 0
            "number", // 1
            "date", // 2
            "duration", // 3
            "type", // 4
            "countryiso", // 5
            "voicemail_uri", // 6
            "geocoded_location", // 7
            "name", // 8
            "numbertype", // 9
            "numberlabel", // 10
            "lookup_uri", // 11
            "matched_number", // 12
            "normalized_number", // 13
            "photo_id", // 14
            "formatted_number", // 15
            "is_read", // 16
    };

    public static final String[] PROJECTION_WITH_SECTION;

    static {
        // Built by copying, so the first 17 indexes match PROJECTION exactly and section lands at
        // index 17, the column isHeaderSection reads.
        PROJECTION_WITH_SECTION = new String[PROJECTION.length + 1];
        System.arraycopy(PROJECTION, 0, PROJECTION_WITH_SECTION, 0, PROJECTION.length);
        PROJECTION_WITH_SECTION[PROJECTION.length] = "section"; // 17
    }

    public static boolean isHeaderSection(Cursor cursor) {
        // Only valid for cursors made with PROJECTION_WITH_SECTION; section values 0 and 2 mark
        // header rows, and every other value is a call row.
        final int section = cursor.getInt(17);
        return section == 0 || section == 2;
    }

    public static int querySimId(Context context, String number, long date) {
        Cursor cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                new String[]{"simid"}, "number = ? and date = ?",
                new String[]{number, String.valueOf(date)}, null);
        // Stays -1 when the query returns no cursor, no row matches, or reading the row throws;
        // otherwise the first matching row's simid is returned.
        int simid = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    simid = cursor.getInt(0);
                    Log.i(TAG, "The simid called by number " + number
                            + " on " + date + " is " + simid);
                }
            } catch (Exception e) {
                Log.e(TAG, "querySimId", e);
            } finally {
                // Closed in finally, so the cursor is released even when reading fails.
                cursor.close();
            }
        }
        return simid;
    }

    private static final String TAG = "CallLogQuery";
}
