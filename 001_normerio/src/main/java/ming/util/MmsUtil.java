package ming.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import ixtavex.android.provider.Telephony;

import com.google.android.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MmsUtil {

    /**
     * Returns -1 for a null or empty msgID without querying; otherwise the match is by date, so
     * when several rows share that date the id returned is the first one the second query lists,
     * which need not equal msgID.
     */
    public static long getToBeUpdatedPduMsgId(Context context, String msgID) {
        long toBeUpdatedLocalMsgD = -1;
        // Check exact msg-id.
        if (!TextUtils.isEmpty(msgID)) {
            long date = getPduDateByMsgId(context, Telephony.Mms.CONTENT_URI, msgID);
            if (date > -1) {
                toBeUpdatedLocalMsgD = getLocalPduMsgIDWithDate(context, date);
            }
        }
        return toBeUpdatedLocalMsgD;
    }

    public static List<Long> getMmsDatesFromMiDB(Context context,
            String selection, String[] selectionArgs) {
        Cursor c = context.getContentResolver().query(Telephony.Mms.CONTENT_URI,
                new String[] { "date" }, selection, selectionArgs,
                null);
        // The list is created before the cursor is checked, so a null cursor or no rows gives an
        // empty list rather than null.
        List<Long> ret = new ArrayList<Long>();
        if (c != null && c.moveToFirst()) {
            do {
                int column = c.getColumnIndex("date");
                ret.add(new Long(c.getLong(column)));
            } while (c.moveToNext());
        }
        IOUtils.closeQuietly(c);
        return ret;
    }

    // Get sms/mms date by message id
    public static long getPduDateByMsgId(Context context, Uri uri, String msgID) {
        // -1 is the not-found value that getToBeUpdatedPduMsgId tests with date > -1; it is kept
        // when the cursor is null or has no rows.
        long date = -1;
        String selection = "_id = ? ";
        // msgID is bound as a selection argument rather than concatenated into the SQL text.
        String[] selectionArgs = new String[] { msgID };

        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { "date" }, selection, selectionArgs,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            int dateColumn = cursor.getColumnIndex("date");
            date = cursor.getLong(dateColumn);
        }
        IOUtils.closeQuietly(cursor);
        return date;
    }

    public static long getLocalPduMsgIDWithDate(Context context, long date) {
        long ret = -1;
        Uri uri = Uri.parse("content://mms");
        String selection = "date = ?";
        String[] selectionArgs = { String.valueOf(date) };
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { "_id" }, selection, selectionArgs,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row's _id is returned, by column index 0 of the
            // single-column projection.
            ret = cursor.getLong(0);
        }
        IOUtils.closeQuietly(cursor);
        return ret;
    }

    private static Set<String> getColumnNamesFromCursor(Cursor cursor) {
        Set<String> columanNames = Sets.newHashSet();
        // A null cursor leaves the set empty, so callers always receive a set.
        if (cursor != null) {
            columanNames.addAll(Arrays.asList(cursor.getColumnNames()));
        }
        return columanNames;
    }

    // Get columns name of mmsprovider database.
    public static Set<String> getColumnNames(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Null projection and selection return all columns; only the header names are used, never
        // the rows.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        Set<String> columns = getColumnNamesFromCursor(cursor);
        IOUtils.closeQuietly(cursor);
        return columns;
    }

    public static Set<String> getColumnNames(SQLiteDatabase database,
            String table) {
        // Same header lookup on a raw table; every row is selected but only the column names are
        // read.
        Cursor cursor = database.query(table, null, null, null, null, null,
                null);
        Set<String> columns = getColumnNamesFromCursor(cursor);
        IOUtils.closeQuietly(cursor);
        return columns;
    }

    public static ContentValues prepareContentValusIfNeeded(
            ContentValues values, Set<String> columns) {
        // A null or empty column set means no filtering, not remove everything, and returns the
        // original object unchanged.
        if (columns == null || columns.size() == 0) {
            return values;
        }
        // Filtering works on a copy so the caller's values keep every key; keys {date, sub, x}
        // with columns {date, sub} leave {date, sub} in the copy.
        ContentValues newValues = new ContentValues(values);
        if (newValues != null) {
            if (columns.size() > 0) {
                // Iterates the original's keys while removing from the copy, so the set being
                // walked is never modified during the loop.
                Set<String> keys = values.keySet();
                for (String key : keys) {
                    if (!columns.contains(key)) {
                        newValues.remove(key);
                    }
                }
            }
        }
        return newValues;
    }

    public static ContentValues getNotEmptyValues(ContentValues values) {
        // Null or empty input is returned as it is, without building a new object.
        if (values == null || values.size() == 0) {
            return values;
        }
        ContentValues newValues = new ContentValues();
        for (String key : values.keySet()) {
            String value = values.getAsString(key);
            // Kept values are stored back as Strings, so a Long 5 becomes "5", while null and
            // empty values are dropped.
            if (!TextUtils.isEmpty(value)) {
                newValues.put(key, value);
            }
        }
        return newValues;
    }

}
