/*
 * Serves a local SQLite cache of store data as a ContentProvider, turning URIs under one authority
 * into SQL on the tables of the helper that onCreate obtains. Each of query, insert, delete and
 * update matches the URI to a code and switches on it, and each throws IllegalArgumentException
 * for a URI it does not handle. Ordered lists live in a shared "list" table: an update on a list
 * URI passes a comma-separated "list" value to replaceList, which rewrites the rows of one type
 * and category. A query on the same URI then joins those rows to app or category and sorts them by
 * order_index. Most single-row saves first look the key up and then insert or update.
 */
package com.xiaomi.market.db;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class MarketProvider extends ContentProvider {
    /**
     * Unregistered paths match as NO_MATCH, which reaches the default branch of each operation and
     * throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Lookups that only need the row id for a later update use this projection.
     */
    private static final String[] ID_PROJECTION = new String[] { "_id" };

    private static final String AUTHORITY = "com.selterix.xiaomi.market.dbcache";

    /**
     * The codes only need to be distinct switch labels. The list "type" values 0 to 4 that query
     * and update write into the SQL are separate literals and do not follow these codes.
     */
    private static final int MATCH_APP = 0;
    private static final int MATCH_CATEGORY = 1;
    private static final int MATCH_PHONE_RECOMMEND_LIST = 2;
    private static final int MATCH_CATEGORY_RECOMMEND_LIST = 3;
    private static final int MATCH_PHONE_RANK_LIST = 4;
    private static final int MATCH_CATEGORY_RANK_LIST = 5;
    private static final int MATCH_PHONE_CATEGORY_LIST = 6;
    private static final int MATCH_CATEGORY_HOT_LIST = 7;
    private static final int MATCH_CATEGORY_NEW_LIST = 8;
    private static final int MATCH_DOWNLOAD = 9;
    private static final int MATCH_DOWNLOAD_APP_ID = 10;
    private static final int MATCH_PHONE_RECOMMEND = 11;
    private static final int MATCH_CATEGORY_RECOMMEND = 12;
    private static final int MATCH_UNSYNC_LOCAL = 13;
    private static final int MATCH_IGNORE_PACKAGE = 14;
    private static final int MATCH_DELETE_ALL = 15;
    private static final int MATCH_SEARCH_HISTORY = 16;
    private static final int MATCH_DOWNLOAD_PATH = 17;
    private static final int MATCH_DOWNLOAD_PATH_LIST = 18;
    private static final int MATCH_UPDATE_HISTORY = 19;

    private static final int MATCH_SEARCH_SUGGEST = 100;

    /**
     * Set in onCreate. Every operation takes a readable or writable database from it, so no
     * operation can run before onCreate.
     */
    private MarketDatabaseHelper mDbHelper;

    static {
        // "*" matches exactly one path segment, which the handlers read back with
        // uri.getLastPathSegment() as the row key.
        URI_MATCHER.addURI(AUTHORITY, "app/*", MATCH_APP);
        URI_MATCHER.addURI(AUTHORITY, "category/*", MATCH_CATEGORY);

        URI_MATCHER.addURI(AUTHORITY, "list/recommendation",
                MATCH_PHONE_RECOMMEND_LIST);
        URI_MATCHER.addURI(AUTHORITY, "list/recommendation" +
                "/*", MATCH_CATEGORY_RECOMMEND_LIST);

        URI_MATCHER.addURI(AUTHORITY, "list/rank",
                MATCH_PHONE_RANK_LIST);
        URI_MATCHER.addURI(AUTHORITY, "list/rank" +
                "/*", MATCH_CATEGORY_RANK_LIST);

        URI_MATCHER.addURI(AUTHORITY, "list/category",
                MATCH_PHONE_CATEGORY_LIST);
        // Hot and new lists are registered only in the per-category form, so "list/hot" without a
        // category segment is an unknown URL.
        URI_MATCHER.addURI(AUTHORITY, "list/hot" +
                "/*", MATCH_CATEGORY_HOT_LIST);
        URI_MATCHER.addURI(AUTHORITY, "list/new" +
                "/*", MATCH_CATEGORY_NEW_LIST);

        URI_MATCHER.addURI(AUTHORITY, "download", MATCH_DOWNLOAD);
        URI_MATCHER.addURI(AUTHORITY, "download" +
                "/*", MATCH_DOWNLOAD_APP_ID);

        URI_MATCHER.addURI(AUTHORITY, "recommend",
                MATCH_PHONE_RECOMMEND);
        URI_MATCHER.addURI(AUTHORITY, "recommend" +
                "/*", MATCH_CATEGORY_RECOMMEND);

        // The bare "ignore" path is read in query from table "local". "ignore/<package>" is used
        // only by insert.
        URI_MATCHER.addURI(AUTHORITY, "ignore", MATCH_UNSYNC_LOCAL);
        URI_MATCHER.addURI(AUTHORITY, "ignore/*", MATCH_IGNORE_PACKAGE);
        
        // Handled only in delete, where it resets the whole database through the helper.
        URI_MATCHER.addURI(AUTHORITY, "drop", MATCH_DELETE_ALL);
        URI_MATCHER.addURI(AUTHORITY, "search_history", MATCH_SEARCH_HISTORY);
        
        URI_MATCHER.addURI(AUTHORITY, "download_path" + "/*",
                MATCH_DOWNLOAD_PATH);
        URI_MATCHER.addURI(AUTHORITY, "download_path", MATCH_DOWNLOAD_PATH_LIST);
        
        // The suggestion path is registered both with and without a trailing segment, under one
        // code. The search text is taken from selectionArgs[0], not from the path.
        URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 
                MATCH_SEARCH_SUGGEST);
        URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, 
                MATCH_SEARCH_SUGGEST);
        
        URI_MATCHER.addURI(AUTHORITY, "update_history", MATCH_UPDATE_HISTORY);
    }

    @Override
    public boolean onCreate() {
        // The helper is fetched once here and kept for the life of the provider.
        mDbHelper = MarketDatabaseHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        // Branches that need a path segment leave cursor null when the segment is empty, so
        // callers can get null back instead of an empty cursor.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case MATCH_APP: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    String where = "app_id=?";
                    String[] where_args = new String[] { appId };
                    cursor = db.query("app", projection, where,
                            where_args, null, null, null);
                }
                break;
            }
            case MATCH_CATEGORY: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String where = "category_id=?";
                    String[] where_args = new String[] { categoryId };
                    cursor = db.query("category", projection, where,
                            where_args, null, null, null);
                }
                break;
            }
            case MATCH_PHONE_RECOMMEND_LIST: {
                // Joins app to list through item_id = app_id. Type 0 marks recommendation lists,
                // and order_index gives the order that replaceList stored.
                String table = "app,list";
                String sel = "type=0";
                sel += " AND item_id = app_id";
                // Phone-wide rows are the ones replaceList inserts without a category_id, so they
                // are matched by IS NULL and not by comparison with a value.
                sel += " AND category_id IS NULL";
                cursor = db.query(table, projection, sel, null, null,
                        null, "order_index");
                break;
            }
            case MATCH_CATEGORY_RECOMMEND_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String table = "app,list";
                    String sel = "type=0";
                    sel += " AND item_id = app_id";
                    sel += " AND category_id = ?";
                    String[] sel_args = new String[] { categoryId };
                    cursor = db.query(table, projection, sel, sel_args, null,
                            null, "order_index");
                }
                break;
            }
            case MATCH_PHONE_RANK_LIST: {
                String table = "app,list";
                // Type 1 marks rank lists. This branch and the next differ from the recommendation
                // branches only in this number.
                String sel = "type=1";
                sel += " AND item_id = app_id";
                sel += " AND category_id IS NULL";
                cursor = db.query(table, projection, sel, null, null,
                        null, "order_index");
                break;
            }
            case MATCH_CATEGORY_RANK_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String table = "app,list";
                    String sel = "type=1";
                    sel += " AND item_id = app_id";
                    sel += " AND category_id = ?";
                    String[] sel_args = new String[] { categoryId };
                    cursor = db.query(table, projection, sel, sel_args, null,
                            null, "order_index");
                }
                break;
            }
            case MATCH_PHONE_CATEGORY_LIST: {
                // Type 2 lists hold category ids. The column is written as category.category_id
                // because list also has a category_id column, and an unqualified name would be
                // ambiguous in this join.
                String table = "category,list";
                String sel = "type = 2";
                sel += " AND item_id = " +
                       "category.category_id";
                cursor = db.query(table, projection, sel, null, null,
                        null, "order_index");
                break;
            }
            case MATCH_CATEGORY_HOT_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String table = "app,list";
                    // Type 3 is the per-category hot list.
                    String sel = "type=3";
                    sel += " AND item_id = app_id";
                    sel += " AND category_id = ?";
                    String[] sel_args = { categoryId };
                    cursor = db.query(table, projection, sel, sel_args, null,
                            null, "order_index");
                }
                break;
            }
            case MATCH_CATEGORY_NEW_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String table = "app,list";
                    // Type 4 is the per-category new list.
                    String sel = "type=4";
                    sel += " AND item_id = app_id";
                    sel += " AND category_id= ?";
                    String[] sel_args = new String[] { categoryId };
                    cursor = db.query(table, projection, sel, sel_args, null,
                            null, "order_index");
                }
                break;
            }
            case MATCH_DOWNLOAD: {
                String table = "download";

                // The caller's selection and arguments are passed through unchanged, so a null
                // selection returns every download row.
                cursor = db.query(table, projection, selection, selectionArgs, null,
                        null, null);
                break;
            }
            case MATCH_DOWNLOAD_APP_ID: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    String table = "download";

                    String sel = "app_id = ?";
                    String[] sel_args = new String[] { appId };
                    // The caller's projection is ignored here, and the fixed downloadColumns are
                    // used instead.
                    cursor = db.query(table, ColumnNames.downloadColumns, sel, sel_args, null,
                            null, null);
                }
                break;
            }
            case MATCH_PHONE_RECOMMEND: {
                String sel;
                // Any caller filter is ANDed after the phone-wide condition. Since that condition
                // has no placeholder, selectionArgs map straight onto the caller's "?" marks.
                if (!TextUtils.isEmpty(selection)) {
                    sel = appendSelection("category_id IS NULL", selection);
                } else {
                    sel = "category_id IS NULL";
                }
                cursor = db.query("recommend", projection, sel, selectionArgs, null,
                        null, "priority");
                break;
            }
            case MATCH_CATEGORY_RECOMMEND: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String sel;
                    if (!TextUtils.isEmpty(selection)) {
                        // The category placeholder comes first in the SQL, so its argument must
                        // come first as well.
                        sel = appendSelection("category_id = ?", selection);
                    } else {
                        sel = "category_id = ?";
                    }
                    // Example: selection "type = ?" with args ["5"] and category "12" gives
                    // "category_id = ? AND type = ?" with ["12", "5"].
                    String[] sel_args = concatArgs(new String[] { categoryId }, selectionArgs);
                    cursor = db.query("recommend", projection, sel, sel_args, 
                            null, null, "priority");
                }
                break;
            }
            case MATCH_UNSYNC_LOCAL: {
                cursor = db.query("local", projection,
                        selection, selectionArgs, null, null, null);
                break;
            }
            case MATCH_SEARCH_HISTORY: {
                // Selection and sortOrder are ignored. The result is always the ten rows with the
                // latest date, newest first.
                cursor = db.query("search_history", projection, null, null,
                        null, null, "date DESC ",
                        String.valueOf(10));
                break;
            }
            case MATCH_DOWNLOAD_PATH: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    cursor = db.query("download_path", projection,
                            "app_id = ?", new String[] { appId }, null,
                            null, null);
                }
                break;
            }
            case MATCH_DOWNLOAD_PATH_LIST: {
                cursor = db.query("download_path", projection, selection,
                        selectionArgs, null, null, null);
                break;
            }
            case MATCH_SEARCH_SUGGEST:
                //only one param
                String param = selectionArgs[0];
                if (!TextUtils.isEmpty(param)) {
                    // The text is wrapped in % so LIKE matches it anywhere in the name. For
                    // example "map" becomes "%map%", which matches "Maps Pro"; SQLite's LIKE
                    // ignores case for ASCII letters.
                    String query = "%" + (param) + "%";
                    String selection2 =
                            "display_name like ?";
                    // Besides _id, display_name and app_id, the projection has four constant
                    // string columns aliased to the suggest_ column names. The resulting cursor is
                    // handed, with this provider, to SuggestCursor.
                    Cursor app_cursor = db.query(
                            "app",
                            new String[] {
                                "_id",
                                "display_name",
                                "app_id",
                                "'text1' AS suggest_text_1",
                                "'icon1' AS suggest_icon_1",
                                "'action' AS suggest_intent_action",
                                "'data' AS suggest_intent_data"
                            },
                            selection2,
                            new String[] { query },
                            null,
                            null,
                            null);
                    cursor = new SuggestCursor(this, app_cursor);
                }
                break;
            case MATCH_UPDATE_HISTORY: {
                // No filter is applied. The caller's projection and sortOrder are used as given,
                // and a limit of null returns every row.
                cursor = db.query("update_history", projection, null, null,
                        null, null, sortOrder, null);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets UnsupportedOperationException here; no MIME types are reported.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays null when the insert fails (rowId -1) or the needed path segment is empty.
        Uri result = null;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long rowId;

        switch (URI_MATCHER.match(uri)) {
            case MATCH_PHONE_RECOMMEND: {
                rowId = db.insert("recommend", null, values);
                if (rowId != -1) {
                    result = Uri.parse("content://recommend/" + rowId);
                }
                break;
            }
            case MATCH_CATEGORY_RECOMMEND: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    // The category from the path is written into the caller's ContentValues object
                    // itself, and overrides any category_id the caller put there.
                    values.put("category_id", categoryId);
                    rowId = db.insert("recommend", null, values);
                    if (rowId != -1) {
                        result = Uri.parse("content://recommend/" + rowId);
                    }
                }
                break;
            }
            case MATCH_IGNORE_PACKAGE: {
                String packageName = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(packageName)) {
                    // A result of -1 also covers the cases where no row is written: an empty
                    // "ignore" value, or a row that already exists for this package and ignore
                    // value.
                    rowId = insertLocal(packageName, values);
                    if (rowId != -1) {
                        result = Uri.parse("content://local/" + rowId);
                    }
                }
                break;
            }
            case MATCH_UPDATE_HISTORY: {
                rowId = db.insert("update_history", null, values);
                if (rowId != -1) {
                    result = Uri.parse("content://update_history/" + rowId);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DOWNLOAD_APP_ID: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    // Deletes by app_id only. A selection the caller passes is ignored.
                    rowCount = db.delete("download", "app_id = ? ",
                            new String[] { String.valueOf(appId) });
                }
                break;
            }
            case MATCH_PHONE_RECOMMEND: {
                String sel;
                if (!TextUtils.isEmpty(selection)) {
                    sel = appendSelection("category_id IS NULL", selection);
                } else {
                    sel = "category_id IS NULL";
                }
                // Same filter building as the query branch, so a delete here can only touch rows
                // with no category.
                rowCount = db.delete("recommend", sel, selectionArgs);
                break;
            }
            case MATCH_CATEGORY_RECOMMEND: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String sel;
                    if (!TextUtils.isEmpty(selection)) {
                        sel = appendSelection("category_id = ?", selection);
                    } else {
                        sel = "category_id = ?";
                    }
                    // The argument order matches the SQL, "category_id = ?" first and the caller's
                    // placeholders after it.
                    String[] sel_args = concatArgs(new String[] { categoryId }, selectionArgs);
                    rowCount = db.delete("recommend", sel, sel_args);
                }
                break;
            }
            case MATCH_DELETE_ALL:
                // The helper resets the whole database. rowCount stays 0 even though rows are
                // removed.
                mDbHelper.resetDatabase(db);
                break;
            case MATCH_SEARCH_HISTORY:
                // Clears the whole history. The caller's selection and arguments are not used.
                rowCount = db.delete("search_history", null, null);
                break;
            case MATCH_DOWNLOAD_PATH:
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    rowCount = db.delete("download_path",
                            "app_id = ?", new String[] { appId });
                }
                break;
            case MATCH_UPDATE_HISTORY:
                // Removes every update-history row, ignoring the selection.
                rowCount = db.delete("update_history", null, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        
        return rowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Holds whatever each branch reports: 1 for a single save, or the number of ids written
        // for a list replace.
        int rowCount = 0;

        switch (URI_MATCHER.match(uri)) {
            case MATCH_APP: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    // The id that saveApp returns is discarded. The count becomes 1 whenever the
                    // segment is non-empty, even if the insert failed.
                    saveApp(appId, values);
                    rowCount++;
                }
                break;
            }
            case MATCH_CATEGORY: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    saveCategory(categoryId, values);
                    rowCount++;
                }
                break;
            }
            case MATCH_PHONE_RECOMMEND_LIST: {
                // The "list" value is a comma-separated id string. Type 0 with a null category
                // replaces the phone-wide recommendation list.
                String list = values.getAsString("list");
                rowCount = replaceList(list, 0, null, db);
                break;
            }
            case MATCH_CATEGORY_RECOMMEND_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String list = values.getAsString("list");
                    // The same replace, limited to the list rows that carry this category_id.
                    rowCount += replaceList(list, 0,
                            categoryId, db);
                }
                break;
            }
            case MATCH_PHONE_RANK_LIST: {
                String list = values.getAsString("list");
                rowCount = replaceList(list, 1, null, db);
                break;
            }
            case MATCH_CATEGORY_RANK_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String list = values.getAsString("list");
                    rowCount += replaceList(list, 1, categoryId, db);
                }
                break;
            }
            case MATCH_PHONE_CATEGORY_LIST: {
                String list = values.getAsString("list");
                rowCount = replaceList(list, 2, null, db);
                break;
            }
            case MATCH_CATEGORY_HOT_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String list = values.getAsString("list");
                    rowCount += replaceList(list, 3, categoryId, db);
                }
                break;
            }
            case MATCH_CATEGORY_NEW_LIST: {
                String categoryId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(categoryId)) {
                    String list = values.getAsString("list");
                    rowCount += replaceList(list, 4, categoryId, db);
                }
                break;
            }
            case MATCH_DOWNLOAD_PATH: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    // The save helper returns -1 on failure, and rowCount then stays 0.
                    if (saveDownloadPath(appId, values) == 0) {
                        rowCount++;
                    }
                }
                break;
            }
            case MATCH_DOWNLOAD_APP_ID: {
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    // Same success test as the download_path branch above.
                    if (saveDownload(appId, values) == 0) {
                        rowCount++;
                    }
                }
                break;
            }
            case MATCH_SEARCH_HISTORY: {
                // A missing or empty "query" skips the save and returns 0.
                String query = values.getAsString("query");
                if (!TextUtils.isEmpty(query)) {
                    saveSearchHistory(values);
                    // The count becomes 1 without checking the helper's result.
                    rowCount++;
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return rowCount;
    }
        
    /**
     * Looks up the row by app_id, inserts when there is none, and otherwise updates the first
     * match by _id. Returns that row's id, or -1 from a failed insert. One save at a time, so two
     * saves of a new app (its basic and its detail fields, from two threads) make one row.
     */
    private synchronized long saveApp(String appId, ContentValues values) {
        long rowId;
        Cursor cursor = null;
        try {
            SQLiteDatabase rDB = mDbHelper.getReadableDatabase();
            cursor = rDB.query("app", ID_PROJECTION, "app_id = ?",
                    new String[] { appId }, null, null, null);
            SQLiteDatabase wDB = mDbHelper.getWritableDatabase();
            values.put("app_id", appId);
            if (cursor.getCount() == 0) {
                rowId = wDB.insert("app", null, values);
            } else {
                cursor.moveToFirst();
                rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                wDB.update("app", values, "_id = ? ",
                        new String[] { String.valueOf(rowId) });
            }
        } finally {   
            if (cursor != null) {
                cursor.close();
            }
        }
        return rowId; 
    }
        
    /**
     * Same look-up-then-insert-or-update steps as saveApp, keyed by category_id. Unlike saveApp it
     * is not synchronized, so two saves of a new category running at once can both see no row and
     * both insert.
     */
    private long saveCategory(String categoryId, ContentValues values) {
        long rowId;
        Cursor cursor = null;
        try {
            SQLiteDatabase rDB = mDbHelper.getReadableDatabase();
            cursor = rDB.query("category", ID_PROJECTION,
                    "category_id = ?",
                    new String[] { categoryId }, null, null, null);
            SQLiteDatabase wDB = mDbHelper.getWritableDatabase();
            // The key is put into values before the branch so that a new row gets it. This also
            // changes the caller's ContentValues.
            values.put("category_id", categoryId);
            if (cursor.getCount() == 0) {
                rowId = wDB.insert("category", null, values);
            } else {
                cursor.moveToFirst();
                rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                wDB.update("category", values, "_id = ? ",
                        new String[] { String.valueOf(rowId) });
            }
        } finally {   
            if (cursor != null) {
                cursor.close();
            }
        }
        return rowId; 
    }
    
    /**
     * Inserts a "local" row only when "ignore" is non-empty and no row has the same package and
     * the same ignore value; otherwise it returns -1. A package stored with a different ignore
     * value gets a second row, not an update.
     */
    private long insertLocal(String packageName, ContentValues values) {
        long rowId = -1;
        String ignore = values.getAsString("ignore");
        if (!TextUtils.isEmpty(ignore)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase rDB = mDbHelper.getReadableDatabase();
                String sel = "package_name = ? AND " + 
                        "ignore = ? ";
                String[] sel_args = new String[] { packageName, ignore };
                cursor = rDB.query("local",
                        ID_PROJECTION, sel, sel_args, null, null, null);
                SQLiteDatabase wDB = mDbHelper.getWritableDatabase();
                values.put("package_name", packageName);
                if (cursor.getCount() == 0) {
                    rowId = wDB.insert("local", null, values);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return rowId;
    }

    /**
     * Keeps one hit counter per query text. A new query is inserted with count 1, and a repeated
     * one is updated with the stored count plus one. Returns the row id, or -1 for an empty query
     * or a failed insert.
     */
    private long saveSearchHistory(ContentValues values) {
        long rowId;
        String query = values.getAsString("query");
        if (!TextUtils.isEmpty(query)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase rDB = mDbHelper.getReadableDatabase();
                cursor = rDB.query("search_history",
                        ColumnNames.searchHistoryColumns,
                        "query = ?",
                        new String[] { query }, null, null, null);
                SQLiteDatabase wDB = mDbHelper.getWritableDatabase();
                if (cursor.getCount() == 0) {
                    values.put("count", 1);
                    rowId = wDB.insert("search_history", null, values);
                } else {
                    cursor.moveToFirst();
                    // Index 3 is the count column in ColumnNames.searchHistoryColumns. For example
                    // a stored count of 4 is written back as 5, together with the caller's other
                    // values such as date.
                    values.put("count", cursor.getInt(3) + 1);
                    rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // Updates by query text, not by _id, so every row with this text gets the new
                    // values.
                    wDB.update("search_history", values, 
                            "query = ?",
                            new String[] { query });
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            rowId = -1;
        }
        return rowId;
    }

    private int saveDownloadPath(String appId, ContentValues values) {
        // Writes one download_path row with INSERT OR REPLACE inside a transaction. Returns 0 on
        // success and -1 if any step throws.
        SQLiteDatabase writableDB = mDbHelper.getWritableDatabase();
        writableDB.beginTransaction();
        int error = -1;
        String sql = "INSERT OR REPLACE INTO download_path(" +
                "app_id," +
                "file_path," +
                "version_code," +
                "download_id)" +
                " VALUES(?,?,?,?)";
        SQLiteStatement saveStatement = null;
        try {
            saveStatement = writableDB.compileStatement(sql);
            saveStatement.bindString(1, appId);
            // bindString throws on a null value, so a missing file_path, version_code or
            // download_id makes the save return -1 with nothing written.
            saveStatement.bindString(2, values.getAsString("file_path"));
            saveStatement.bindString(3, values.getAsString(
                    "version_code"));
            saveStatement.bindString(4, values.getAsString(
                    "download_id"));
            saveStatement.execute();

            writableDB.setTransactionSuccessful();
            error = 0;
        } catch (Exception e) {
            // error stays -1
        } finally {
            if (saveStatement != null) {
                saveStatement.close();
            }
            // endTransaction commits only when setTransactionSuccessful was reached. Otherwise it
            // rolls back, so a failed execute leaves the table unchanged.
            writableDB.endTransaction();
        }
        return error;
    }

    private int saveDownload(String appId, ContentValues values) {
        // Works like saveDownloadPath, but binds ten values for the download table. Each of the
        // nine keys read from values must be present, or bindString throws and the result is -1.
        SQLiteDatabase writableDB = mDbHelper.getWritableDatabase();
        writableDB.beginTransaction();
        int error = -1;
        String sql = "INSERT OR REPLACE INTO download(" +
                "app_id," +
                "download_id," +
                "state," +
                "install_mode," +
                "version_code," + 
                "hash," +
                "diff_hash," +
                "diff_size," +
                "ref," +
                "ref_position)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement saveStatement = null;
        try {
            // Parameters are bound in the order of the INSERT column list (app_id, download_id,
            // state, install_mode, version_code, hash, ...), which differs from the order in
            // ColumnNames.downloadColumns.
            saveStatement = writableDB.compileStatement(sql);
            saveStatement.bindString(1, appId);
            saveStatement.bindString(2, values.getAsString("download_id"));
            saveStatement.bindString(3, values.getAsString("state"));
            saveStatement.bindString(4, values.getAsString("install_mode"));
            saveStatement.bindString(5, values.getAsString("version_code"));
            saveStatement.bindString(6, values.getAsString("hash"));
            saveStatement.bindString(7, values.getAsString("diff_hash"));
            saveStatement.bindString(8, values.getAsString("diff_size"));
            saveStatement.bindString(9, values.getAsString("ref"));
            saveStatement.bindString(10, values.getAsString("ref_position"));
            saveStatement.execute();

            writableDB.setTransactionSuccessful();
            error = 0;
        } catch (Exception e) {
            // error stays -1
        } finally {
            if (saveStatement != null) {
                saveStatement.close();
            }
            writableDB.endTransaction();
        }
        return error;
    }

    /**
     * Splits on commas and drops empty pieces. For example "7,,3," gives [7, 3], and a null or
     * empty string gives an empty list.
     */
    private ArrayList<String> splitIds(String ids) {
        ArrayList<String> idList = new ArrayList<String>();
        if (!TextUtils.isEmpty(ids)) {
            String[] splitUrlIds = TextUtils.split(ids, ",");
            for (String id : splitUrlIds) {
                if (!TextUtils.isEmpty(id)) {
                    idList.add(id);
                }
            }
        }
        return idList;
    }

    /**
     * Deletes the stored rows of this type, filtered by category when one is given and otherwise
     * limited to rows with no category, then inserts
     * the ids with order_index 0 to n-1. Example: "7,3,9" stores (7,0), (3,1), (9,2) and returns
     * 3. With no ids, nothing is deleted and 0 is returned.
     */
    private int replaceList(String ids, Integer type, String categoryId, SQLiteDatabase db) {
        int count = 0;
        ArrayList<String> idList = splitIds(ids);
        if (!idList.isEmpty()) {
            String sel = null;
            String[] sel_args = null;
            // Example: type 1 with category "12" builds "type= ? AND category_id = ?" with ["1",
            // "12"]. Type 0 with no category builds "type= ? AND category_id IS NULL" with ["0"].
            if (type != null) {
                sel = "type= ?";
                sel_args = new String[] { type.toString() };
            }
            if (!TextUtils.isEmpty(categoryId)) {
                sel = appendSelection(sel, "category_id = ?");
                sel_args = concatArgs(sel_args, new String[] { categoryId });
            } else {
                sel = appendSelection(sel, "category_id IS NULL");
            }
            // Old rows of the same type and category are removed first, so the new order_index
            // values 0 to n-1 are not mixed with earlier entries.
            db.delete("list", sel, sel_args);

            for (int i = 0; i < idList.size(); i++) {
                String id = idList.get(i);
                ContentValues values = new ContentValues();
                // The category_id column is left unset when there is no category, which keeps
                // these rows matched by the IS NULL filters in query and delete.
                values.put("type", type);
                if (!TextUtils.isEmpty(categoryId)) {
                    values.put("category_id", categoryId);
                }
                values.put("item_id", id);
                values.put("order_index", i);
                db.insert("list", null, values);
            }
            count = idList.size();
        }
        return count;
    }

    /**
     * Joins two conditions with " AND ". If only one is non-empty it is returned alone, and if
     * both are empty the result is null. For example ("a = ?", "b = ?") gives "a = ? AND b = ?".
     */
    private String appendSelection(String sel, String moreSel) {
        if (!TextUtils.isEmpty(sel) && !TextUtils.isEmpty(moreSel)) {
            sel = sel + " AND " + moreSel;
        } else if (TextUtils.isEmpty(sel)) {
            if (!TextUtils.isEmpty(moreSel)) {
                sel = moreSel;
            } else {
                sel = null;
            }
        }
        return sel;
    }

    /**
     * Returns args followed by moreArgs. If one array is null the other is returned as it is, and
     * if both are null the result is null. For example ["12"] and ["5"] give ["12", "5"].
     */
    private String[] concatArgs(String[] args, String[] moreArgs) {
        if (args != null) {
            if (moreArgs == null) {
                moreArgs = args;
            } else {
                String[] concatArgs = new String[args.length + moreArgs.length];
                System.arraycopy(args, 0, concatArgs, 0, args.length);
                System.arraycopy(moreArgs, 0, concatArgs, args.length, moreArgs.length);
                moreArgs = concatArgs;
            }
        }
        return moreArgs;
    }
}
