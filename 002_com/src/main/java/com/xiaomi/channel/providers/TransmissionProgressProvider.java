/*
 * Keeps an in-memory map from a long id to an integer progress, shared by insert, update, query
 * and delete, which are all synchronized on the provider instance. Writers pass "id" and
 * "progress" in ContentValues. Readers pass the id as the selection string and get back a
 * ProgressCursor, or null. Each write notifies observers of the download URI, so cursors
 * registered with setNotificationUri can refresh.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

public class TransmissionProgressProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.providers.TransmissionProgressProvider/download");

    /**
     * Unmatched URIs give -1, and only the "download" path maps to code 1.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(-1);

    public LongSparseArray<Integer> progressMap = new LongSparseArray();

    static {
        sUriMatcher.addURI("com.xiaomi.channel.providers.TransmissionProgressProvider", "download", 1);
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        long parseLong;
        // Starts at 1 and drops to 0 only when the id is absent.
        int count = 1;
        try {
            // The where string holds the id in decimal, such as "42". A null or non-numeric value
            // throws before the URI is checked.
            parseLong = Long.parseLong(where);
        } catch (NumberFormatException e) {
            throw new NumberFormatException("TransmissionProgressProvider delete method param where parseLong failed");
        }
        switch (sUriMatcher.match(uri)) {
            case 1:
                if (this.progressMap.get(parseLong) == null) {
                    count = 0;
                } else {
                    this.progressMap.remove(parseLong);
                }
                // Notifies even when nothing was removed.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.xiaomi.attachment.item";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        if (sUriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A missing "id" or "progress" key makes unboxing throw NullPointerException.
        long longValue = contentValues.getAsLong("id");
        int intValue = contentValues.getAsInteger("progress").intValue();
        // Overwrites any existing entry, so insert also works as an upsert.
        this.progressMap.put(longValue, Integer.valueOf(intValue));
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the collection URI, not a per-item URI.
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        long parseLong;
        if (sUriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        try {
            parseLong = Long.parseLong(where);
        } catch (NumberFormatException e) {
            throw new NumberFormatException("TransmissionProgressProvider query method param selection parseLong failed");
        }
        Cursor cursor;
        // An unknown id yields a null cursor rather than an empty one, so callers must check for
        // null.
        if (this.progressMap.get(parseLong) != null) {
            cursor = new ProgressCursor(this, ((Integer) this.progressMap.get(parseLong)).intValue());
            // Ties the cursor to the notifyChange calls made by the write methods.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            cursor = null;
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        if (sUriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long longValue = contentValues.getAsLong("id");
        int intValue = contentValues.getAsInteger("progress").intValue();
        int updated = 0;
        // Unlike insert, this changes only ids already present and returns 0 otherwise.
        if (this.progressMap.get(longValue) != null) {
            this.progressMap.put(longValue, Integer.valueOf(intValue));
            updated = 1;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return updated;
    }
}
