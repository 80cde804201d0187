/*
 * Lazily opens the city SQLite file from the app's private "databases" directory and caches one
 * handle that both getters share through mDatabase. Neither getter creates the file, so both
 * return null until it has been placed on disk. The mOpening flag marks an open in progress, so a
 * nested call on the same thread fails fast, since synchronized methods are reentrant. Callers
 * must handle null, and the shared handle is reused until it is closed, after which the next call
 * reopens it.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.File;

class CityDatabaseHolder {
    /**
     * Cached handle; it is replaced only when it is null or no longer open.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Set only while an open is in progress and reset in finally, so a failed open does not leave
     * it stuck true.
     */
    private boolean mOpening;

    public CityDatabaseHolder(Context context) {
        mOpening = false;
        mDatabase = null;
        mContext = context;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        if (mOpening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase database = null;
        try {
            mOpening = true;
            File databaseFile = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "weather_city.db");
            // The city database is only opened if it has already been copied to disk
            if (!databaseFile.exists()) {
                return null;
            }
            String path = databaseFile.getAbsolutePath();
            // Flag 0 is SQLiteDatabase.OPEN_READWRITE, so even the "readable" path opens in
            // read-write mode, as the log message says.
            database = SQLiteDatabase.openDatabase(path, null, 0);
            if (CommonConstants.IS_DEBUG) {
                Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");
            }
            mDatabase = database;
            return mDatabase;
        } finally {
            mOpening = false;
            // Closes a freshly opened handle that did not become the cached one, so an exception
            // after opening cannot leak it.
            if (database != null && database != mDatabase) {
                database.close();
            }
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            // A cached handle that was opened read-only is switched in place, so callers of either
            // getter see the same object.
            if (mDatabase.isReadOnly()) {
                mDatabase.reopenReadWrite();
            }

            return mDatabase;
        }
        if (mOpening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase database = null;
        try {
            mOpening = true;
            File databaseFile = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "weather_city.db");
            // As in the readable path, a missing file yields null rather than creating an empty
            // database.
            if (!databaseFile.exists()) {
                return null;
            }
            String path = databaseFile.getAbsolutePath();
            database = SQLiteDatabase.openDatabase(path, null, 0);
            if (CommonConstants.IS_DEBUG) {
                Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");
            }
            mDatabase = database;
            return mDatabase;
        } finally {
            mOpening = false;
            if (database != null && database != mDatabase) {
                database.close();
            }
        }
    }
}
