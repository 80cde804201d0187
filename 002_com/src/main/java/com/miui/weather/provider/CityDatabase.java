/*
 * Keeps one cached connection to weather_city.db in the directory Context.getDir gives for
 * "databases". Both getters are synchronized and share the cached handle and the opening flag,
 * which turns a re-entrant open into an IllegalStateException. The file is opened read-write
 * without a create flag, so it must already exist.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * 城市数据库工具类
 *
 */
class CityDatabase {

    private boolean opening = false;

    private SQLiteDatabase database = null;

    private Context mContext;

    public CityDatabase(Context context) {
        mContext = context;
    }




    public synchronized SQLiteDatabase getReadableDatabase() {

        // A still-open cached handle is returned as is, so repeated calls share one connection.
        if (database != null && database.isOpen()) {
            return database;
        }

        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;

        try {
            opening = true;

            File dir = mContext.getDir("databases", Context.MODE_PRIVATE);
            File file = new File(dir.getAbsolutePath() + File.separator + "weather_city.db");

            String path = file.getAbsolutePath();
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");

            database = db;
            return database;

        } finally {
            // Cleared in finally so a failed open leaves the helper able to try again.
            opening = false;
            if (db != null && db != database)
                db.close();
        }

    }

    public synchronized SQLiteDatabase getWritableDatabase() {

        if (database != null && database.isOpen()) {
            // A cached handle opened read-only is switched to read-write before it is returned;
            // otherwise this does the same as getReadableDatabase.
            if (database.isReadOnly()) {
                database.reopenReadWrite();
            }
            return database;
        }

        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;

        try {
            opening = true;

            File dir = mContext.getDir("databases", Context.MODE_PRIVATE);
            File file = new File(dir.getAbsolutePath() + File.separator + "weather_city.db");

            String path = file.getAbsolutePath();
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");

            database = db;
            return database;

        } finally {
            opening = false;
            if (db != null && db != database)
                db.close();
        }

    }


}
