/*
 * Holds an opened layout database handle and its grid cell counts.
 */
package com.android.launcher2;

import android.database.sqlite.SQLiteDatabase;

class OtherLayoutDB{
    SQLiteDatabase db;
    int cellCountX;
    int cellCountY;
}
