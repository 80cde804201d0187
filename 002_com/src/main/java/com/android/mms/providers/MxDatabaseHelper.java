package com.android.mms.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The MX messaging database that NetworkFileProvider serves: its network_file table holds one row
 * a file shared through MX, tied to the message's cloud row by hms_id.
 */
class MxDatabaseHelper extends SQLiteOpenHelper {
    MxDatabaseHelper(Context context) {
        super(context, "mx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE network_file (_id INTEGER PRIMARY KEY AUTOINCREMENT, hms_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
