package com.miui.antispam.firewall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the selterix_firewall authority of miui.provider.FirewallBlacklist, FirewallWhitelist,
 * FirewallKeywords and FirewallLog: the black and white lists (number, display_number), the
 * keywords (data) and the log of blocked calls (number, date, type, read, data1, reason).
 * A path segment after a list or the log names a number when querying (list/NUMBER, log/NUMBER)
 * and a row id when updating or deleting (list/ID, keyword/ID); logconversation is the log
 * grouped by number. A row added to the log tells FIREWALL_UPDATED, as SmsProvider does for a
 * blocked message, so the blocked notice counts it.
 */
public class FirewallProvider extends ContentProvider {
    static final String AUTHORITY = "selterix_firewall";

    private static final int BLACKLIST = 1;
    private static final int BLACKLIST_ITEM = 2;
    private static final int WHITELIST = 3;
    private static final int WHITELIST_ITEM = 4;
    private static final int KEYWORD = 5;
    private static final int KEYWORD_ITEM = 6;
    private static final int LOG = 7;
    private static final int LOG_ITEM = 8;
    private static final int LOG_CONVERSATION = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "blacklist", BLACKLIST);
        MATCHER.addURI(AUTHORITY, "blacklist/*", BLACKLIST_ITEM);
        MATCHER.addURI(AUTHORITY, "whitelist", WHITELIST);
        MATCHER.addURI(AUTHORITY, "whitelist/*", WHITELIST_ITEM);
        MATCHER.addURI(AUTHORITY, "keyword", KEYWORD);
        MATCHER.addURI(AUTHORITY, "keyword/#", KEYWORD_ITEM);
        MATCHER.addURI(AUTHORITY, "log", LOG);
        MATCHER.addURI(AUTHORITY, "log/*", LOG_ITEM);
        MATCHER.addURI(AUTHORITY, "logconversation", LOG_CONVERSATION);
    }

    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "firewall.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, display_number TEXT)");
            db.execSQL("CREATE TABLE whitelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, display_number TEXT)");
            db.execSQL("CREATE TABLE keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
            db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " type INTEGER, read INTEGER DEFAULT 0, data1 INTEGER, reason INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(int match) {
        switch (match) {
            case BLACKLIST:
            case BLACKLIST_ITEM:
                return "blacklist";
            case WHITELIST:
            case WHITELIST_ITEM:
                return "whitelist";
            case KEYWORD:
            case KEYWORD_ITEM:
                return "keyword";
            case LOG:
            case LOG_ITEM:
            case LOG_CONVERSATION:
                return "log";
            default:
                throw new IllegalArgumentException("Unknown firewall uri");
        }
    }

    private static boolean isItem(int match) {
        return match == BLACKLIST_ITEM || match == WHITELIST_ITEM || match == KEYWORD_ITEM || match == LOG_ITEM;
    }

    /** The base uri whose observers hear a change (they register with descendants). */
    private static Uri baseUri(int match) {
        return Uri.parse("content://" + AUTHORITY + "/" + table(match));
    }

    private static String and(String where, String extra) {
        return TextUtils.isEmpty(where) ? extra : "(" + where + ") AND " + extra;
    }

    private static String[] append(String[] args, String arg) {
        if (args == null) {
            return new String[] {arg};
        }
        String[] all = new String[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = arg;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(match));
        String groupBy = null;
        if (match == LOG_CONVERSATION) {
            groupBy = "number";
        } else if (isItem(match)) {
            if (match == KEYWORD_ITEM) {
                selection = and(selection, "_id=?");
            } else {
                selection = and(selection, "PHONE_NUMBERS_EQUAL(number, ?, 0)");
            }
            selectionArgs = append(selectionArgs, uri.getLastPathSegment());
        }
        Cursor c = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs, groupBy, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), baseUri(match));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (isItem(match) || match == LOG_CONVERSATION) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = helper.getWritableDatabase().insert(table(match), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(baseUri(match), null);
        if (match == LOG) {
            getContext().sendBroadcast(new Intent("android.intent.action.FIREWALL_UPDATED"));
        }
        return ContentUris.withAppendedId(baseUri(match), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (isItem(match)) {
            selection = and(selection, "_id=?");
            selectionArgs = append(selectionArgs, uri.getLastPathSegment());
        }
        int count = helper.getWritableDatabase().delete(table(match), selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(baseUri(match), null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (isItem(match)) {
            selection = and(selection, "_id=?");
            selectionArgs = append(selectionArgs, uri.getLastPathSegment());
        }
        int count = helper.getWritableDatabase().update(table(match), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(baseUri(match), null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
