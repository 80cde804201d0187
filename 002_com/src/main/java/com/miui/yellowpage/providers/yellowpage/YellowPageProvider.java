package com.miui.yellowpage.providers.yellowpage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import com.miui.yellowpage.base.net.WebHelper;

import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The yellow page store (authority miui.yellowpage) that contacts, the dialer, the antispam filter
 * and the yellow page screens ask to name a number. Each path of the miui.provider.yellowpage
 * contracts is one table; a yellow page written to yellow_page also fills the phone table from its
 * content, which phone_lookup/NUMBER, yellow_page_photo/NUMBER (its photo_url and thumbnail_url;
 * no row for a number of no page) and yellow_page_phone read. antispam_number_phone_lookup/NUMBER
 * reads the antispam marks of the number (all marks without one). navigation_update and
 * navigation_banner_update fetch the yellow-page home's categories and banner from the server into
 * navigation and navigation_banner; search/KEY/local finds the stored yellow pages whose name holds
 * KEY, search/KEY/remote asks the server (rows: the entry's JSON, its type: 1 yellow page, 2 service).
 * data_status keeps the update service's data versions ("key:version"), statistic the usage
 * records waiting for upload, uuid the install's one id.
 */
public class YellowPageProvider extends ContentProvider {
    static final String AUTHORITY = "miui.yellowpage";
    private static final int TABLE = 1;
    private static final int PHONE_LOOKUP = 2;
    private static final int ANTISPAM_PHONE_LOOKUP = 3;
    private static final int NAVIGATION_UPDATE = 4;
    private static final int BANNER_UPDATE = 5;
    private static final int SEARCH_LOCAL = 6;
    private static final int SEARCH_REMOTE = 7;
    private static final int UUID = 8;
    private static final String[] TABLES = {"yellow_page", "yellow_page_phone", "antispam_number",
        "antispam_category", "antispam_white_list", "phone_usage", "provider", "user_area", "t9_lookup",
        "cache", "navigation", "navigation_banner", "data_status", "statistic"};
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (String table : TABLES) {
            sMatcher.addURI(AUTHORITY, table, TABLE);
        }
        sMatcher.addURI(AUTHORITY, "phone_lookup", PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "yellow_page_photo", PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "yellow_page_photo/*", PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "antispam_number_phone_lookup", ANTISPAM_PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "antispam_number_phone_lookup/*", ANTISPAM_PHONE_LOOKUP);
        sMatcher.addURI(AUTHORITY, "navigation_update", NAVIGATION_UPDATE);
        sMatcher.addURI(AUTHORITY, "navigation_banner_update", BANNER_UPDATE);
        sMatcher.addURI(AUTHORITY, "search/*/local", SEARCH_LOCAL);
        sMatcher.addURI(AUTHORITY, "search/*/remote", SEARCH_REMOTE);
        sMatcher.addURI(AUTHORITY, "uuid", UUID);
    }

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        this.mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (sMatcher.match(uri)) {
            case TABLE: {
                // The selection stands as the WHERE clause as given: the update service's carry
                // their own "ORDER BY ... LIMIT ?" tail.
                Cursor rows = this.mHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                rows.setNotificationUri(getContext().getContentResolver(), uri);
                return rows;
            }
            case PHONE_LOOKUP:
                builder.setTables("yellow_page_phone");
                if (uri.getPathSegments().size() > 1) {
                    appendNumber(builder, uri);
                }
                break;
            case ANTISPAM_PHONE_LOOKUP:
                builder.setTables("antispam_number");
                if (uri.getPathSegments().size() > 1) {
                    appendNumber(builder, uri);
                }
                break;
            case NAVIGATION_UPDATE:
                updateNavigation();
                return null;
            case BANNER_UPDATE:
                refreshBanners();
                return null;
            case SEARCH_LOCAL:
                return searchLocal(uri.getPathSegments().get(1));
            case SEARCH_REMOTE:
                return searchRemote(uri);
            case UUID:
                return uuid();
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Cursor cursor = builder.query(this.mHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The server's answer becomes the table's one row. Without an answer (no network, a server
     * error) the row stays as it was. Either way its readers hear of it and read what is kept.
     */
    /** Refreshes the navigation from the server (also ProviderTask's work). */
    void updateNavigation() {
        refresh("navigation", WebHelper.getHotcatUpdateUrl());
    }

    /** Refreshes the navigation's banners from the server (also ProviderRefreshTask's work). */
    void refreshBanners() {
        refresh("navigation_banner", WebHelper.getHotModulesUrl());
    }

    /** What BannerCacheTask sets on its request beside the parameters: refresh sets nothing more. */
    void setupRequest(JSONRequest request) {
    }

    void prepareRequest(JSONRequest request) {
    }

    private void refresh(String table, String url) {
        Uri tableUri = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), table);
        JSONRequest request = new JSONRequest(getContext(), url);
        request.addParam("hotCatId", "0");
        if (request.getStatus() != 0) {
            getContext().getContentResolver().notifyChange(tableUri, null);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("content", request.requestData());
        SQLiteDatabase db = this.mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(tableUri, null);
    }

    private static MatrixCursor searchCursor(int state) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"content", "type"});
        Bundle extras = new Bundle();
        extras.putInt("result_state", state);
        cursor.setExtras(extras);
        return cursor;
    }

    /** The stored yellow pages whose name holds the key; all of them at once (result_state 1). */
    private Cursor searchLocal(String key) {
        MatrixCursor result = searchCursor(1);
        Cursor pages = this.mHelper.getReadableDatabase().query("yellow_page", new String[] {"content"}, null, null,
                null, null, null);
        try {
            while (pages.moveToNext()) {
                String content = pages.getString(0);
                YellowPage page = content == null ? null : YellowPage.fromJson(content);
                if (page != null && page.getName() != null && page.getName().contains(key)) {
                    result.addRow(new Object[] {content, 1});
                }
            }
        } finally {
            pages.close();
        }
        return result;
    }

    /**
     * One page of the server's search for the key (in the city loc_id):
     * {"hasMore": ..., "results": [{"type": 1|2, ...the entry...}]}. result_state 0 while the server
     * has more pages, 1 at the end, 2 when it could not be asked.
     */
    private Cursor searchRemote(Uri uri) {
        JSONRequest request = new JSONRequest(getContext(), WebHelper.getSearchUrl());
        request.addParam("key", uri.getPathSegments().get(1));
        String city = uri.getQueryParameter("loc_id");
        if (city != null) {
            request.addParam("locId", city);
        }
        String page = uri.getQueryParameter("page");
        request.addParam("page", page == null ? "0" : page);
        if (request.getStatus() != 0) {
            return searchCursor(2);
        }
        try {
            JSONObject answer = new JSONObject(request.requestData());
            MatrixCursor result = searchCursor(answer.optBoolean("hasMore") ? 0 : 1);
            JSONArray results = answer.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject entry = results.getJSONObject(i);
                result.addRow(new Object[] {entry.toString(), entry.optInt("type")});
            }
            return result;
        } catch (JSONException e) {
            return searchCursor(2);
        }
    }

    /** The install's one uuid (that every yellow-page request sends), made at its first query. */
    private synchronized Cursor uuid() {
        SQLiteDatabase db = this.mHelper.getWritableDatabase();
        Cursor cursor = db.query("uuid", new String[] {"uuid"}, null, null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("uuid", java.util.UUID.randomUUID().toString());
            db.insert("uuid", null, values);
            cursor = db.query("uuid", new String[] {"uuid"}, null, null, null, null, null);
        }
        return cursor;
    }

    /** Rows of the number of the uri's last segment, by its normalized form. */
    private void appendNumber(SQLiteQueryBuilder builder, Uri uri) {
        String normalized = YellowPageUtils.getNormalizedNumber(getContext(), uri.getLastPathSegment());
        builder.appendWhere("normalized_number=");
        builder.appendWhereEscapeString(normalized == null ? "" : normalized);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        SQLiteDatabase db = this.mHelper.getWritableDatabase();
        long id;
        db.beginTransaction();
        try {
            id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if ("yellow_page".equals(table)) {
                insertPhones(db, values.getAsLong("yid"), values.getAsString("content"));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** The phones of a yellow page, as the yellow page's content lists them. */
    private void insertPhones(SQLiteDatabase db, Long yid, String content) {
        if (yid == null) {
            return;
        }
        db.delete("yellow_page_phone", "yid=?", new String[] {String.valueOf(yid)});
        YellowPage page = content == null ? null : YellowPage.fromJson(content);
        if (page == null) {
            return;
        }
        for (YellowPagePhone phone : page.getPhones()) {
            String normalized = YellowPageUtils.getNormalizedNumber(getContext(), phone.getNumber());
            ContentValues values = new ContentValues();
            values.put("yid", yid);
            values.put("number", phone.getNumber());
            values.put("normalized_number", normalized);
            values.put("min_match", PhoneNumberUtils.toCallerIDMinMatch(phone.getNumber()));
            values.put("tag", phone.getTag());
            values.put("provider_id", phone.getProviderId());
            values.put("hide", phone.isVisible() ? 0 : 1);
            values.put("suspect", phone.isSuspect() ? 1 : 0);
            values.put("yellow_page_name", page.getName());
            values.put("thumbnail_url", page.getThumbnailName());
            db.insert("yellow_page_phone", null, values);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (sMatcher.match(uri) == ANTISPAM_PHONE_LOOKUP && uri.getPathSegments().size() > 1) {
            selectionArgs = numberArgs(uri, selectionArgs);
            selection = numberSelection(selection);
        }
        int count = this.mHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        if (sMatcher.match(uri) == ANTISPAM_PHONE_LOOKUP && uri.getPathSegments().size() > 1) {
            selectionArgs = numberArgs(uri, selectionArgs);
            selection = numberSelection(selection);
        }
        SQLiteDatabase db = this.mHelper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            if ("yellow_page".equals(table)) {
                String where = selection == null ? "" : " WHERE " + selection;
                db.execSQL("DELETE FROM yellow_page_phone WHERE yid IN (SELECT yid FROM yellow_page" + where + ")",
                        selectionArgs == null ? new String[0] : selectionArgs);
            }
            count = db.delete(table, selection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Only the rows of the uri's number: its normalized form goes first among the arguments. */
    private static String numberSelection(String selection) {
        return selection == null ? "normalized_number=?" : "normalized_number=? AND (" + selection + ")";
    }

    private String[] numberArgs(Uri uri, String[] selectionArgs) {
        String normalized = YellowPageUtils.getNormalizedNumber(getContext(), uri.getLastPathSegment());
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = normalized == null ? "" : normalized;
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private static String tableOf(Uri uri) {
        int match = sMatcher.match(uri);
        if (match == TABLE) {
            return uri.getLastPathSegment();
        }
        if (match == ANTISPAM_PHONE_LOOKUP) {
            return "antispam_number";
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    /** The tables, with the columns that the contracts' readers and writers use. */
    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "yellowpage.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE yellow_page (_id INTEGER PRIMARY KEY AUTOINCREMENT, yid INTEGER UNIQUE,"
                    + " content TEXT, hotCatId TEXT, hotSort INTEGER, type INTEGER, update_time INTEGER,"
                    + " favorite INTEGER DEFAULT 0, last_use_time INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE yellow_page_phone (_id INTEGER PRIMARY KEY AUTOINCREMENT, yid INTEGER,"
                    + " number TEXT, normalized_number TEXT, min_match TEXT, tag TEXT, tag_pinyin TEXT,"
                    + " provider_id INTEGER, hide INTEGER DEFAULT 0, suspect INTEGER DEFAULT 0,"
                    + " yellow_page_name TEXT, yellow_page_name_pinyin TEXT, photo_url TEXT, thumbnail_url TEXT)");
            db.execSQL("CREATE TABLE antispam_number (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                    + " normalized_number TEXT, cid INTEGER, pid INTEGER DEFAULT 0, type INTEGER,"
                    + " marked_count INTEGER DEFAULT 0, upload INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE antispam_category (cid INTEGER PRIMARY KEY, names TEXT, type INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE antispam_white_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE)");
            db.execSQL("CREATE TABLE phone_usage (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE,"
                    + " query_status INTEGER DEFAULT 0, action TEXT, update_time INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE provider (pid INTEGER PRIMARY KEY, name TEXT, icon BLOB, icon_big BLOB)");
            db.execSQL("CREATE TABLE user_area (area_code TEXT)");
            db.execSQL("CREATE TABLE t9_lookup (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT,"
                    + " yid INTEGER, tag TEXT, pinyin TEXT)");
            db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, cache_key TEXT UNIQUE, content TEXT, etag TEXT,"
                    + " account_id TEXT)");
            db.execSQL("CREATE TABLE navigation (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
            db.execSQL("CREATE TABLE navigation_banner (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
            db.execSQL("CREATE TABLE data_status (_id INTEGER PRIMARY KEY AUTOINCREMENT, mime_type TEXT, data TEXT)");
            db.execSQL("CREATE TABLE statistic (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, data TEXT)");
            db.execSQL("CREATE TABLE uuid (uuid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
