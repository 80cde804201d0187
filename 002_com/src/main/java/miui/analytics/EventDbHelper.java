/*
 * SQLiteOpenHelper whose onCreate builds a single event table under the caller's table name, with
 * an autoincrement id and one column for each argument of EventStore.write.
 */
package miui.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventDbHelper extends SQLiteOpenHelper {
    private String tableName;

    public EventDbHelper(Context context, String dbName, String tableName, int version) {
        super(context, dbName, null, version);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name is formatted straight into the SQL, so it must be a valid identifier;
        // every column except _id and type is text.
        db.execSQL(String.format("create table %s(_id integer primary key autoincrement, type integer, event_id text, param text, time text, value text)", new Object[]{this.tableName}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
