package com.android.mms.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.mms.MmsApp;

/**
 * The festival messages: their categories (title, header text), the messages of each category,
 * and the easter-egg animations that some messages carry. Categories are filled from the
 * festival message server, which is not here: refreshing a category fetches nothing new.
 */
public class MessageDatabase extends SQLiteOpenHelper {
    private static final String TAG = "MessageDatabase";
    private static final String DATABASE_NAME = "festival.db";
    private static final int DATABASE_VERSION = 1;
    private static MessageDatabase sInstance;

    private MessageDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized MessageDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new MessageDatabase(MmsApp.getApplication());
        }
        return sInstance;
    }

    public static SQLiteDatabase getDatabase() {
        return getInstance().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (category_id INTEGER PRIMARY KEY, title TEXT, image_text TEXT,"
                + " position INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, text TEXT)");
        db.execSQL("CREATE TABLE easterEggs (_id INTEGER PRIMARY KEY, animation_id INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Fetches the newest messages of the category: the festival server is not here, so false. */
    public boolean refreshCategory(long categoryId) {
        Log.i(TAG, "no festival message server: category " + categoryId + " not refreshed");
        return false;
    }
}
