/*
 * SQLite helper for the version-1 t9_lookup.db that passes database lifecycle events to the
 * T9SearchManager singleton. Creating the database runs the manager's schema setup and full index
 * rebuild. Every open rebinds the manager to the opened database.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class T9DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;

    public T9DatabaseHelper(Context context) {
        super(context, "t9_lookup.db", null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createInstance does nothing when the singleton already exists, and otherwise creates it,
        // so getInstance on the next line is non-null.
        T9SearchManager.createInstance(this.mContext.getApplicationContext());
        T9SearchManager.getInstance().onDatabaseCreate(this, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        T9SearchManager.createInstance(this.mContext.getApplicationContext());
        T9SearchManager.getInstance().onDatabaseOpen(this, db);
    }

    public static void deleteDatabase(Context context) {
        // Deletes only the main file at the context's database path for this name.
        context.getDatabasePath("t9_lookup.db").delete();
    }
}
