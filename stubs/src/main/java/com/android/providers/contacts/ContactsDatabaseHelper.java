package com.android.providers.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the database helper of the platform's contacts provider, in whose process the SIM
 * contacts sync and the T9 index ran; no package registry serves it. It keeps the tables that
 * this app's code writes and reads directly, the accounts, the mime types and the calls (which the
 * cloud call-log import fills and the T9 call log reads), in a database of its own (contacts2.db of
 * this app).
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
        super(context, "contacts2.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                + "account_type TEXT, data_set TEXT)");
        db.execSQL("CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT NOT NULL UNIQUE)");
        createCalls(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createCalls(db);
        }
    }

    private static void createCalls(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER, rawid INTEGER DEFAULT 0, countryiso TEXT,"
                + " normalized_number TEXT, matched_number TEXT, simid INTEGER DEFAULT 0, voicemail_uri TEXT,"
                + " firewalltype INTEGER DEFAULT 0, forwarded_call INTEGER DEFAULT 0, cloud_antispam_type INTEGER DEFAULT 0,"
                + " cloud_antispam_type_tag TEXT, number_type INTEGER DEFAULT 0, mark_deleted INTEGER DEFAULT 0)");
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
