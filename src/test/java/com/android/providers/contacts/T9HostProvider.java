package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test side: plays the platform contacts provider that hosts the T9 engine. It answers
 * search_t9/DIGITS through T9SearchSupport.query and search_t9 through T9SearchSupport.getCallLog,
 * on a contacts database of its own (the stand-in helper with the platform's contact tables the
 * engine reads; view_contacts is a view on a device), handed to the engine as the provider does
 * when it creates its database.
 */
public class T9HostProvider extends ContentProvider {

    /** A fresh contacts database for the engine; the caller adds rows before calling onDatabaseCreate. */
    public static SQLiteDatabase createDatabase(Context context) {
        ContactsDatabaseHelper helper = new ContactsDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS view_contacts (_id INTEGER PRIMARY KEY, display_name TEXT, phonetic_name TEXT,"
                + " photo_id INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype_id INTEGER, data1 TEXT)");
        sHelper = helper;
        return db;
    }

    private static ContactsDatabaseHelper sHelper;

    public static ContactsDatabaseHelper helper() {
        return sHelper;
    }

    public static long phoneMimeTypeId(SQLiteDatabase db) {
        return sHelper.lookupMimeTypeId(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, db);
    }

    /** Builds the engine's index and call log from the database, as the provider does on create. */
    public static void startEngine(Context context, SQLiteDatabase db) {
        T9SearchSupport.getInstance().onDatabaseCreate(context, sHelper, db);
        // The engine is one per process: the calls it read from an earlier test's database go, as
        // when the provider drops expired calls and the call log is read again.
        T9SearchSupport.getInstance().onCallLogRemoveExpiredEntries(500);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() == 2 && "search_t9".equals(uri.getPathSegments().get(0))) {
            return T9SearchSupport.getInstance().query(uri.getLastPathSegment(), false);
        }
        if ("search_t9".equals(uri.getLastPathSegment())) {
            return T9SearchSupport.getInstance().getCallLog(selection);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
