/*
 * Stand-in for the platform's downloads provider (authority "downloads"), which a device gives and
 * Robolectric lacks. It keeps the download rows in a SQLite table with the provider's column names
 * (Downloads.Impl), and does the provider's work: each download that is inserted, or let run again
 * (control set back to run), is fetched on a worker thread into its destination, with its progress
 * (current and total bytes, status, last modification) written to its row, and
 * DownloadManager.ACTION_DOWNLOAD_COMPLETE is sent to the requesting package when it ends.
 * HostDownloadManager, the host's download manager, reads and writes through it.
 */
package com.android.providers.downloads;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Downloads;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private static final java.util.Map<String, String> ALIASES = new java.util.HashMap<>();

    static {
        ALIASES.put(DownloadManager.COLUMN_LOCAL_FILENAME, Downloads.Impl._DATA);
        ALIASES.put(DownloadManager.COLUMN_MEDIA_TYPE, Downloads.Impl.COLUMN_MIME_TYPE);
        ALIASES.put(DownloadManager.COLUMN_TOTAL_SIZE_BYTES, Downloads.Impl.COLUMN_TOTAL_BYTES);
        ALIASES.put(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, Downloads.Impl.COLUMN_LAST_MODIFICATION);
        ALIASES.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, Downloads.Impl.COLUMN_CURRENT_BYTES);
        // Filled in by the download manager's cursor from the row's destination and status.
        ALIASES.put(DownloadManager.COLUMN_LOCAL_URI, "NULL");
        ALIASES.put(DownloadManager.COLUMN_REASON, "NULL");
    }
    private SQLiteOpenHelper helper;
    private final Set<String> columns = new HashSet<>();

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, _data TEXT,"
                        + " mediaprovider_uri TEXT, destination INTEGER DEFAULT 0, title TEXT, description TEXT,"
                        + " status INTEGER DEFAULT 190, hint TEXT, mimetype TEXT, total_bytes INTEGER DEFAULT -1,"
                        + " lastmod INTEGER, current_bytes INTEGER DEFAULT 0, allow_write INTEGER DEFAULT 0,"
                        + " deleted INTEGER DEFAULT 0, is_visible_in_downloads_ui INTEGER DEFAULT 1,"
                        + " control INTEGER DEFAULT 0, notificationpackage TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? null : projection.clone();
        for (int i = 0; columns != null && i < columns.length; i++) {
            // The download manager's names of the provider's columns.
            String column = ALIASES.get(columns[i]);
            if (column != null) {
                columns[i] = column + " AS " + columns[i];
            }
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, columns, where(uri, selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, withColumns(row));
        changed();
        start(id);
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = helper.getWritableDatabase().update(TABLE, withColumns(values), where(uri, selection), args);
        Integer control = values.getAsInteger(Downloads.Impl.COLUMN_CONTROL);
        if (control != null && control == Downloads.Impl.CONTROL_RUN) {
            try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"_id"}, where(uri, selection)
                    + " AND status <> " + Downloads.Impl.STATUS_SUCCESS + " AND status <> " + Downloads.Impl.STATUS_RUNNING, args, null, null, null)) {
                while (cursor.moveToNext()) {
                    start(cursor.getLong(0));
                }
            }
        }
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"_data"}, where(uri, selection), args, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
            }
        }
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args);
        changed();
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                throw new FileNotFoundException("no file for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The selection, narrowed to the row that a .../ID uri names. */
    private static String where(Uri uri, String selection) {
        String where = selection == null || selection.isEmpty() ? "1" : "(" + selection + ")";
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("[0-9]+")) {
            where += " AND _id = " + last;
        }
        return where;
    }

    /** Adds to the table the columns of the values that it lacks (the request's headers, flags...). */
    private synchronized ContentValues withColumns(ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (columns.isEmpty()) {
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE + ")", null)) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(1));
                }
            }
        }
        for (String key : values.keySet()) {
            if (columns.add(key)) {
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN \"" + key.replace("\"", "") + "\"");
            }
        }
        return values;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(Downloads.Impl.CONTENT_URI, null);
    }

    private void start(long id) {
        new Thread(() -> run(id), "download " + id).start();
    }

    /** Fetches one download into its destination and writes its progress to its row. */
    private void run(long id) {
        String source;
        String hint;
        String owner;
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"uri", "hint", "notificationpackage", "control"},
                "_id = " + id, null, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.getInt(3) == Downloads.Impl.CONTROL_PAUSED) {
                return;
            }
            source = cursor.getString(0);
            hint = cursor.getString(1);
            owner = cursor.getString(2);
        }
        File file = hint != null && hint.startsWith("file:")
                ? new File(Uri.parse(hint).getPath())
                : new File(new File(getContext().getCacheDir(), "downloads"), id + "-" + Uri.parse(source).getLastPathSegment());
        int status;
        try {
            URLConnection connection = new URL(source).openConnection();
            int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (code != 200) {
                status = code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE;
            } else {
                long total = connection.getContentLengthLong();
                write(id, Downloads.Impl.STATUS_RUNNING, total, 0, null);
                file.getParentFile().mkdirs();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        write(id, Downloads.Impl.STATUS_RUNNING, total, done, null);
                    }
                }
                write(id, Downloads.Impl.STATUS_SUCCESS, done, done, file.getAbsolutePath());
                status = Downloads.Impl.STATUS_SUCCESS;
            }
        } catch (IOException | IllegalArgumentException e) {
            status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        }
        if (status != Downloads.Impl.STATUS_SUCCESS) {
            write(id, status, -1, 0, null);
        }
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        if (owner != null) {
            done.setPackage(owner);
        }
        getContext().sendBroadcast(done);
    }

    private void write(long id, int status, long total, long current, String path) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
        values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        if (path != null) {
            values.put(Downloads.Impl._DATA, path);
        }
        helper.getWritableDatabase().update(TABLE, values, "_id = " + id, null);
        changed();
    }
}
