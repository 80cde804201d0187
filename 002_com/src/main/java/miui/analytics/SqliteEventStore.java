package miui.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * The event store of PersistenceHelper: one SQLite database per store name, one table of events.
 */
class SqliteEventStore implements EventStore {
    private static final String TAG = "SqliteEventStore";
    private static final String TABLE = "events";
    private EventDbHelper mHelper;
    private SQLiteDatabase mDb;

    public void open(Context context, String name) {
        mHelper = new EventDbHelper(context, name, TABLE, 1);
        try {
            mDb = mHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.w(TAG, "cannot open " + name, e);
            mDb = null;
        }
    }

    public void write(Integer type, String eventId, String param, String time, String value) {
        if (mDb == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("event_id", eventId);
        values.put("param", param);
        values.put("time", time);
        values.put("value", value);
        mDb.insert(TABLE, null, values);
    }

    public void close() {
        if (mHelper != null) {
            mHelper.close();
        }
        mDb = null;
        mHelper = null;
    }
}
