/*
 * Opens or creates "dlcity.db" at schema version 1 with one table, dlcitymetadata, keyed by pid,
 * whose columns are all VARCHAR(50). Upgrade and downgrade only log, so an existing table keeps
 * its old schema across version changes.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DlCityDbHelper extends SQLiteOpenHelper {
    public DlCityDbHelper(Context context) {
        super(context, "dlcity.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS keeps creation harmless if the table is already present.
        String DLCITYMETADATA_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "dlcitymetadata" + " (pid " + "VARCHAR(50)" + " PRIMARY KEY , altitude " + "VARCHAR(50)" + " , areaCode " + "VARCHAR(50)" + "  ," +
                "latitude " + "VARCHAR(50)" + " , longitude " + "VARCHAR(50)" + " , phoneCode " + "VARCHAR(50)" + "  )";
        sqLiteDatabase.execSQL(DLCITYMETADATA_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int newVersion) {
        Log.d(SimpleWeatherProvider.TAG, "onUpgrade triggered");

    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a version downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int old, int newVersion) {
        Log.d(SimpleWeatherProvider.TAG, "onDowngrade triggered");
    }

}
