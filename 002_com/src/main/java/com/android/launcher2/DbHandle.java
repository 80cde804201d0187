/*
 * Plain holder bundling an SQLiteDatabase with a count and a position.
 */
package com.android.launcher2;

import android.database.sqlite.SQLiteDatabase;

class DbHandle {
    int count;
    SQLiteDatabase database;
    int position;

    DbHandle() {
    }
}
