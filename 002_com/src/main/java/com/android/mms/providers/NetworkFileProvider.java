/*
 * Exposes one SQLite table, network_file, as a content provider, with URIs that select all rows,
 * rows by message id under msgId/, or a row by id under fileId/. query, update and delete share
 * the same routing: the matched URI adds an id clause to the caller's selection, and the statement
 * runs inside a transaction. Changes are announced to observers on the request URI. onCreate must
 * run before any other call, because it creates the database helper that every operation uses.
 */
package com.android.mms.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.xiaomi.mms.mx.app.AppGlobals;

public class NetworkFileProvider extends ContentProvider {
    private static final int NETWORK_FILE_ALL = 0;
    private static final int NETWORK_FILE_ID = 2;
    private static final int NETWORK_FILE_MSG_ID = 1;
    /**
     * Maps URIs under AUTHORITY to the three codes. A URI that matches none of them yields -1 and
     * reaches the default branch of each switch, which throws IllegalStateException.
     */
    private static final UriMatcher sURLMatcher = new UriMatcher(-1);
    public static final String TABLE_NETWORK_FILE = "network_file";
    private static final String TAG = "NetworkFileProvider";
    private MxDatabaseHelper mMxDatabaseHelper;
    public static final String AUTHORITY = "com.android.mms.providers.NetworkFileProvider";
    private static final String VND_ANDROID_DIR_MSG = "vnd.android-dir/networkfile";
    /**
     * Read once when the class loads, and gates all verbose logging in this provider.
     */
    private static final boolean LOCAL_LOGV = AppGlobals.isDebuggable();

    static {
        sURLMatcher.addURI(AUTHORITY, null, NETWORK_FILE_ALL);
        sURLMatcher.addURI(AUTHORITY, "fileId/#", NETWORK_FILE_ID);
        sURLMatcher.addURI(AUTHORITY, "msgId/*", NETWORK_FILE_MSG_ID);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; each operation fetches its readable or writable database from
        // it.
        this.mMxDatabaseHelper = new MxDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (LOCAL_LOGV) {
            Log.w(TAG, "NetworkFileProvider Start querying with :" + uri);
        }
        String finalSelection = selection;
        switch (sURLMatcher.match(uri)) {
            case NETWORK_FILE_ALL /*0*/:
                break;
            case NETWORK_FILE_MSG_ID /*1*/:
                // The segment after msgId is parsed as a long, so a non-numeric value such as
                // msgId/abc throws NumberFormatException even though the * pattern matched it.
                long msgCloudRowId = Long.parseLong((String) uri.getPathSegments().get(1));
                // An id of zero or less leaves the caller's selection unchanged, so the call
                // covers every row that selection matches. Otherwise the clauses are ANDed:
                // msgId/42 with selection status = ? gives (hms_id = 42) AND (status = ?), and a
                // null selection gives just hms_id = 42.
                if (msgCloudRowId > 0) {
                    finalSelection = DatabaseUtils.concatenateWhere("hms_id = " + msgCloudRowId, selection);
                    break;
                }
                break;
            case NETWORK_FILE_ID /*2*/:
                long fileId = Long.parseLong((String) uri.getPathSegments().get(1));
                if (fileId > 0) {
                    // Same narrowing on _id, but with the caller's clause first; fileId/7 with no
                    // selection gives _id = 7.
                    finalSelection = DatabaseUtils.concatenateWhere(selection, "_id = " + fileId);
                    break;
                }
                break;
            default:
                throw new IllegalStateException("Unrecognized URI:" + uri);
        }
        SQLiteDatabase db = this.mMxDatabaseHelper.getReadableDatabase();
        // The transaction is closed before returning, and the cursor is handed to the caller, who
        // must close it.
        db.beginTransaction();
        Cursor cursor;
        try {
            cursor = db.query("network_file", projection, finalSelection, selectionArgs, null, null, sortOrder, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (LOCAL_LOGV) {
            Log.d(TAG, "query network file and the uri is " + uri.toSafeString());
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (LOCAL_LOGV) {
            Log.w(TAG, "NetworkFileProvider Start deleting with : uri" + uri);
        }
        String finalSelection = selection;
        // The writable handle is taken before the URI is checked, so an unmatched URI still opens
        // the database before the exception is thrown.
        SQLiteDatabase db = this.mMxDatabaseHelper.getWritableDatabase();
        switch (sURLMatcher.match(uri)) {
            case NETWORK_FILE_ALL /*0*/:
                break;
            case NETWORK_FILE_MSG_ID /*1*/:
                long msgCloudRowId = Long.parseLong((String) uri.getPathSegments().get(1));
                if (msgCloudRowId > 0) {
                    finalSelection = DatabaseUtils.concatenateWhere("hms_id = " + msgCloudRowId, selection);
                    break;
                }
                break;
            case NETWORK_FILE_ID /*2*/:
                long fileId = Long.parseLong((String) uri.getPathSegments().get(1));
                if (fileId > 0) {
                    finalSelection = DatabaseUtils.concatenateWhere(selection, "_id = " + fileId);
                    break;
                }
                break;
            default:
                throw new IllegalStateException("Unrecognized URI:" + uri);
        }
        db.beginTransaction();
        int count;
        try {
            // Like update and insert, this path notifies observers on the request URI.
            count = db.delete("network_file", finalSelection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified even when no row was deleted.
        notifyChange(uri);
        if (LOCAL_LOGV) {
            Log.d(TAG, "delete some download items and the number is " + count);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (LOCAL_LOGV) {
            Log.w(TAG, "NetworkFileProvider Start update with : uri" + uri);
        }
        String finalSelection = selection;
        switch (sURLMatcher.match(uri)) {
            case NETWORK_FILE_ALL /*0*/:
                break;
            case NETWORK_FILE_MSG_ID /*1*/:
                long msgCloudRowId = Long.parseLong((String) uri.getPathSegments().get(1));
                if (msgCloudRowId > 0) {
                    finalSelection = DatabaseUtils.concatenateWhere("hms_id = " + msgCloudRowId, selection);
                    break;
                }
                break;
            case NETWORK_FILE_ID /*2*/:
                long fileId = Long.parseLong((String) uri.getPathSegments().get(1));
                if (fileId > 0) {
                    finalSelection = DatabaseUtils.concatenateWhere(selection, "_id = " + fileId);
                    break;
                }
                break;
            default:
                throw new IllegalStateException("Unrecognized URI:" + uri);
        }
        SQLiteDatabase db = this.mMxDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        int rows;
        try {
            rows = db.update("network_file", values, finalSelection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sent whatever the row count, and only for the request URI, not for each affected row.
        notifyChange(uri);
        if (LOCAL_LOGV) {
            Log.d(TAG, "update one download item and the row is " + rows);
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (LOCAL_LOGV) {
            Log.w(TAG, "NetworkFileProvider Start inserting  with :" + uri);
        }
        SQLiteDatabase db = this.mMxDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        Uri newAccountUri;
        try {
            // SQLiteDatabase.insert returns -1 on failure, so a negative id leaves the result null
            // and skips the notification below.
            long rowID = db.insert("network_file", null, values);
            if (rowID >= 0) {
                // The id is appended directly after the authority, so row 7 gives the authority
                // followed by /7.
                newAccountUri = Uri.parse("content://com.android.mms.providers.NetworkFileProvider/" + rowID);
            } else {
                newAccountUri = null;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (newAccountUri != null) {
            notifyChange(uri);
        }
        if (LOCAL_LOGV) {
            Log.d(TAG, "insert one download item to network_file table and the uri is " + (newAccountUri != null ? newAccountUri.toSafeString() : ""));
        }
        return newAccountUri;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, matched or not, reports the same directory type.
        return VND_ANDROID_DIR_MSG;
    }

    private void notifyChange(Uri uri) {
        // A null observer excludes none, so every registered observer for the URI is told of the
        // change.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
