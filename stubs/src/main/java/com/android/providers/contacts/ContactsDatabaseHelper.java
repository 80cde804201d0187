package com.android.providers.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the database helper of the platform's contacts provider, in whose process the SIM
 * contacts sync and the T9 index ran; no package registry serves it. It keeps the two tables that
 * this app's code writes and reads directly, the accounts and the mime types, in a database of its
 * own (contacts2.db of this app).
 */
public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    private static ContactsDatabaseHelper sInstance;

    public static synchronized ContactsDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactsDatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    ContactsDatabaseHelper(Context context) {
        super(context, "contacts2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                + "account_type TEXT, data_set TEXT)");
        db.execSQL("CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The id of the mime type, which is added when it is not known yet. */
    public long lookupMimeTypeId(String mimeType, SQLiteDatabase db) {
        Cursor cursor = db.query("mimetypes", new String[] {"_id"}, "mimetype=?", new String[] {mimeType},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues(1);
        values.put("mimetype", mimeType);
        return db.insert("mimetypes", null, values);
    }
}
