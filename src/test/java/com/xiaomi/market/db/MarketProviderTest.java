package com.xiaomi.market.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The market's cache provider, reached through its authority as the search screen saves its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketProviderTest {
    private static final Uri HISTORY = Uri.parse("content://com.selterix.xiaomi.market.dbcache/search_history");

    private static void save(ContentResolver resolver, String query, String date) {
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("date", date);
        resolver.update(HISTORY, values, null, null);
    }

    @Test
    public void repeatedSearchIsCountedOnceAndNewestComesFirst() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(HISTORY, null, null);
        save(resolver, "chess", "01");
        save(resolver, "maps", "02");
        save(resolver, "chess", "03");
        save(resolver, "", "04");

        try (Cursor c = resolver.query(HISTORY, new String[] {"query", "count"}, null, null, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("chess", c.getString(0));
            assertEquals(2, c.getInt(1));
            c.moveToNext();
            assertEquals("maps", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    public void upgradeFromAnOlderStoreCompletesAndKeepsTheSavedApps() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("market.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE app (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT,display_name TEXT);");
        old.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT,download_id INTEGER, state INTEGER, hash TEXT, install_mode INTEGER, diff_hash TEXT, diff_size INTEGER, UNIQUE(app_id));");
        old.execSQL("INSERT INTO app (app_id, display_name) VALUES ('7', 'chess');");
        old.setVersion(16);
        old.close();

        SQLiteDatabase db = new MarketDatabaseHelper(context).getWritableDatabase();
        assertEquals(19, db.getVersion());
        try (Cursor c = db.query("app", new String[] {"display_name"}, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("chess", c.getString(0));
        }
        db.close();
    }

    @Test
    public void historyKeepsTheTenNewestAndDeleteClearsIt() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(HISTORY, null, null);
        for (int i = 10; i < 22; i++) {
            save(resolver, "q" + i, "0" + i);
        }
        try (Cursor c = resolver.query(HISTORY, new String[] {"query"}, null, null, null)) {
            assertEquals(10, c.getCount());
            c.moveToFirst();
            assertEquals("q21", c.getString(0));
        }
        assertEquals(12, resolver.delete(HISTORY, null, null));
        try (Cursor c = resolver.query(HISTORY, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void phoneWideRankLeavesTheCategoryRankShown() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://com.selterix.xiaomi.market.dbcache");
        for (String id : new String[] {"7", "8"}) {
            ContentValues app = new ContentValues();
            app.put("display_name", "app " + id);
            resolver.update(Uri.withAppendedPath(base, "app/" + id), app, null, null);
        }
        ContentValues games = new ContentValues();
        games.put("list", "8");
        resolver.update(Uri.withAppendedPath(base, "list/rank/games"), games, null, null);
        ContentValues phone = new ContentValues();
        phone.put("list", "7");
        resolver.update(Uri.withAppendedPath(base, "list/rank"), phone, null, null);

        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "list/rank/games"), new String[] {"app_id"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("8", c.getString(0));
        }
    }
}
