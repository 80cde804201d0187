/*
 * Opens a prebuilt city database from the app's private "databases" directory and keeps one
 * SQLiteDatabase handle for reuse. Both getters return the cached handle while it is open;
 * otherwise they open the file read-write, but only if it already exists, and return null when it
 * does not. A missing file is never created here. The synchronized methods and the opening flag
 * together make a nested open call fail instead of opening a second handle.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.File;

class CityDatabaseHelper {
    private Context mContext;
    // Guards against opening the database again while it is being opened
    private boolean opening = false;
    private SQLiteDatabase mDatabase = null;

    public CityDatabaseHelper(Context context) {
        mContext = context;
    }

    /**
     * Despite its name, this opens the file read-write, the same way getWritableDatabase does, and
     * shares the same cached handle.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }

        // synchronized is reentrant, so only a nested call on the same thread can see this flag
        // set.
        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            opening = true;
            File f = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db");
            // When the file is absent, db stays null, so null is returned and mDatabase keeps its
            // previous value.
            if (f.exists()) {
                String path = f.getAbsolutePath();
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                if (CommonConstants.IS_DEBUG)
                    Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");
                mDatabase = db;
            }
            return db;
        } finally {
            opening = false;
            // This closes a handle that was opened but never cached, such as when an exception is
            // thrown between openDatabase and the assignment, so it does not leak.
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            // This upgrades a cached read-only handle in place, so callers always get a handle
            // they can write to.
            if (mDatabase.isReadOnly()) {
                mDatabase.reopenReadWrite();
            }
            return mDatabase;
        }

        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            opening = true;
            File f = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db");
            if (f.exists()) {
                String path = f.getAbsolutePath();
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                if (CommonConstants.IS_DEBUG)
                    Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");
                mDatabase = db;
            }
            return db;
        } finally {
            opening = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }
}
