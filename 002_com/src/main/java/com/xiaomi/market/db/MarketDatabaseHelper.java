/*
 * Creates and versions the SQLite database market.db through the SQLiteOpenHelper callbacks, at
 * schema version 19. A new database gets nine tables from onCreate, which runs a base group and
 * then an extra group of CREATE TABLE statements. onUpgrade migrates versions 11 to 18 step by
 * step, with one transaction per step. A version of 10 or lower, a step that fails, or any
 * downgrade instead drops every table and recreates it empty through resetDatabase. getInstance
 * shares one helper through a static field.
 */
package com.xiaomi.market.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MarketDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "MarketDatabaseHelper";

    private static final String DATABASE_NAME = "market.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, so each increase
     * needs a matching case in the switch there.
     */
    private static final int DATABASE_VERSION = 19;

    private static MarketDatabaseHelper instance = null;

    public MarketDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * It is synchronized so that concurrent first calls build only one helper. The first context
     * passed is kept, and later calls ignore their argument.
     */
    static synchronized MarketDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MarketDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This also runs after every reset, because resetDatabase calls onCreate once the tables
        // are dropped.
        Log.w(TAG, "cretae database.");
        // The statements use plain CREATE TABLE without IF NOT EXISTS, so onCreate fails if any of
        // these tables already exists; resetDatabase drops them all first.
        createBaseTables(db);
        createExtraTables(db);
    }

    private void createBaseTables(SQLiteDatabase db) {
        createAppTable(db);
        createListTable(db);
        createCategoryTable(db);
        createRecommendTable(db);
    }

    private void createExtraTables(SQLiteDatabase db) {
        createLocalTable(db);
        createDownloadTable(db);
        createSearchHistoryTable(db);
        createDownloadPathTable(db);
        createUpdateHistoryTable(db);
    }

    private void createRecommendTable(SQLiteDatabase db) {
        // category_id is part of the fresh schema too, so a new database matches one migrated from
        // version 12.
        db.execSQL(
                "CREATE TABLE recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,description TEXT, info TEXT, image TEXT, type INTEGER, item_id TEXT, width_count INTEGER, height_count INTEGER, effect INTEGER, update_time INTEGER, position INTEGER, priority INTEGER, extra TEXT, category_id TEXT );"
        );
    }

    private void createCategoryTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id TEXT,category_parent_id TEXT,name TEXT,description TEXT,icon TEXT,update_time INTEGER,category_enum TEXT );"
        );
    }

    private void createListTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE list (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,category_id TEXT,item_id TEXT,order_index INTEGER);"
        );
    }

    private void createAppTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE app (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT,package_name TEXT,display_name TEXT,version_code INTEGER,version_name TEXT,developer TEXT,icon TEXT,rating FLOAT,price TEXT,size INTEGER,update_time INTEGER,description TEXT,change_log TEXT,developer_id TEXT,rating_count INTEGER,web TEXT,fitness INTEGER,category TEXT,keyword TEXT,screen_shot TEXT,permission TEXT);"
        );
    }

    private void createDownloadPathTable(SQLiteDatabase db) {
        // app_id must be non-null and is unique, as is download_id, so each app and each download
        // id appears in at most one row.
        db.execSQL(
                "CREATE TABLE download_path(_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT NOT NULL,file_path TEXT,version_code INTEGER,download_id INTEGER,UNIQUE(app_id)UNIQUE(download_id));"
        );
    }

    private void createSearchHistoryTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE search_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,query TEXT,date TEXT,count INTEGER);"
        );
    }

    private void createDownloadTable(SQLiteDatabase db) {
        // UNIQUE(app_id) allows at most one download row per app_id. A second insert for the same
        // app_id fails unless the caller picks a conflict algorithm.
        db.execSQL(
                "CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT,download_id INTEGER, state INTEGER, hash TEXT, install_mode INTEGER, diff_hash TEXT, diff_size INTEGER, ref TEXT, ref_position INTEGER, version_code TEXT, UNIQUE(app_id));"
        );
    }

    private void createLocalTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE local (_id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,ignore TEXT);"
        );
    }

    private void createUpdateHistoryTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE update_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,app_id TEXT,package_name TEXT,display_name TEXT,version_code INTEGER,version_name TEXT,developer TEXT,icon TEXT,size INTEGER,update_time INTEGER,change_log TEXT,developer_id TEXT);"
        );
    }

    // Each step falls through to the next one; a failed step, or an unknown
    // old version, breaks out of the switch and rebuilds all tables.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");

        // No migration exists for versions 10 and older, so the whole schema is rebuilt and every
        // stored row is lost.
        if (oldVersion <= 10) {
            resetDatabase(db);
            return;
        }

        // Control enters at the case for the old version and falls through each later case. For
        // example, going from 15 to 19 runs steps 15, 16, 17 and 18, and then returns after step
        // 18.
        switch (oldVersion) {
            case 11:
                // Each else branch ends the walk once the target is reached. Going from 11 to 12
                // runs step 11, and then case 12 sees that 12 is not greater than 12 and returns.
                if (newVersion > 11) {
                    db.beginTransaction();
                    try {
                        db.execSQL("ALTER TABLE download ADD state INTEGER;");
                        db.execSQL("DELETE FROM download WHERE download_id=-1 OR download_id=-2;");
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        // The break runs only after finally calls endTransaction. Because
                        // setTransactionSuccessful was skipped, the step's statements roll back,
                        // and control then leaves the switch to the full reset.
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }

            case 12:
                if (newVersion > 12) {
                    db.beginTransaction();
                    try {
                        db.execSQL("ALTER TABLE recommend ADD category_id TEXT;");
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }

            case 13:
                if (newVersion > 13) {
                    db.beginTransaction();
                    try {
                        db.execSQL("ALTER TABLE category ADD category_enum TEXT;");
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }

            case 14:
                if (newVersion > 14) {
                    db.beginTransaction();
                    try {
                        // search_history is recreated rather than altered, so any stored search
                        // history is discarded at this step.
                        db.execSQL("DROP TABLE IF EXISTS search_history;");
                        createSearchHistoryTable(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }

            case 15:
                if (newVersion > 15) {
                    db.beginTransaction();
                    try {
                        db.execSQL("ALTER TABLE download ADD install_mode INTEGER;");
                        db.execSQL("ALTER TABLE download ADD diff_hash TEXT;");
                        db.execSQL("ALTER TABLE download ADD diff_size INTEGER;");
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }
            case 16:
                if (newVersion > 16) {
                    db.beginTransaction();
                    try {
                        // download_path is rebuilt from the current definition, which already
                        // includes version_code and download_id, and its old rows are dropped.
                        db.execSQL("DROP TABLE IF EXISTS download_path;");
                        createDownloadPathTable(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }
            case 17:
                if (newVersion > 17) {
                    db.beginTransaction();
                    try {
                        // The columns are added only when starting at 17. Coming from 16, case 16
                        // has just recreated the table with them, and adding them again would
                        // throw and send the database to the reset.
                        if (oldVersion == 17) {
                            db.execSQL("ALTER TABLE download_path ADD version_code INTEGER;");
                            db.execSQL("ALTER TABLE download_path ADD download_id INTEGER ;");
                        }
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    return;
                }
            case 18:
                if (newVersion > 18) {
                    db.beginTransaction();
                    try {
                        // The three new download columns get NULL in existing rows, while
                        // update_history is dropped and recreated empty.
                        db.execSQL("ALTER TABLE download ADD ref TEXT;");
                        db.execSQL("ALTER TABLE download ADD ref_position INTEGER;");
                        db.execSQL("ALTER TABLE download ADD version_code TEXT;");
                        db.execSQL("DROP TABLE IF EXISTS update_history;");
                        createUpdateHistoryTable(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                    // Version 19 is the newest, so a successful step 18 ends the upgrade here and
                    // the reset below is skipped.
                    return;
                } else {
                    return;
                }
            // An old version outside 11 to 18 lands here and leaves the switch for the reset.
            default:
                break;
        }
        // Reached only by a break, either from a failed step or from the default case.
        Log.e(TAG, "Destroying all old data.");
        resetDatabase(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade rebuilds the schema and loses all data. This override replaces the
        // SQLiteOpenHelper default, which throws on a downgrade.
        resetDatabase(db);
    }

    /**
     * All drops use IF EXISTS, so a database missing some tables still resets. The calls are not
     * wrapped in a transaction of their own.
     */
    public void resetDatabase(SQLiteDatabase db) {
        dropAppTables(db);
        dropDownloadTables(db);
        onCreate(db);
    }

    private void dropAppTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS app;");
        db.execSQL("DROP TABLE IF EXISTS list;");
        db.execSQL("DROP TABLE IF EXISTS category;");
        db.execSQL("DROP TABLE IF EXISTS recommend;");
    }

    private void dropDownloadTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS download;");
        db.execSQL("DROP TABLE IF EXISTS local;");
        db.execSQL("DROP TABLE IF EXISTS search_history;");
        db.execSQL("DROP TABLE IF EXISTS download_path;");
        db.execSQL("DROP TABLE IF EXISTS update_history;");
    }
}
