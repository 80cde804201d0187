/*
 * Keeps a folder in the per-grid launcher databases in step with a given shortcut list.
 * syncFavorites opens each existing database whose digest matches the grid size, loads or creates
 * the folder row under container -102 with its children, deletes folder rows whose intents the
 * list lacks, then moves rows matching list intents into the folder. findMissingItems and
 * containsItem compare items by the URI form of their intents and ignore list items whose id is -1
 * or less. The databases opened here are closed at the end of syncFavorites.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FavoritesDbUtil {
    /**
     * Returns one open handle per grid from 4x4 through 6x6 whose digest matches that of gridSize and
     * whose database file exists; the list is empty if none does.
     */
    private static ArrayList<DbHandle> findGridDatabases(Context context, String gridSize) {
        String digest = ResConfig.getDatabaseNameBySuffix(gridSize);
        ArrayList<DbHandle> arrayList = new ArrayList<>();
        for (int i = 4; i < 7; i++) {
            for (int i2 = 4; i2 < 7; i2++) {
                // For example, gridSize "5x4" can only match i=5, i2=4, so that handle has position 5
                // and count 4.
                String digest2 = ResConfig.getDatabaseNameBySuffix(String.valueOf(i) + "x" + String.valueOf(i2));
                if (digest2.equals(digest)) {
                    File databasePath = context.getDatabasePath(digest2);
                    // Missing files are skipped, because OPEN_READWRITE without
                    // CREATE_IF_NECESSARY fails on a missing file instead of creating it.
                    if (databasePath.exists()) {
                        DbHandle dbHandle = new DbHandle();
                        dbHandle.position = i;
                        dbHandle.count = i2;
                        // The caller owns the returned databases.
                        dbHandle.database = SQLiteDatabase.openDatabase(databasePath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                        arrayList.add(dbHandle);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the folder from a row of itemType 2 under container -102, with its shortcut children
     * loaded; inserts a new folder if no row sits under -102, and returns null if the query fails
     * or none of the rows found is a folder.
     */
    private static FolderInfo loadContainer(Context context, SQLiteDatabase sQLiteDatabase) {
        FolderInfo folderInfo = null;
        Cursor cursor2 = null;
        try {
            // A failed query is only printed; the cursor stays null and the method returns null.
            cursor2 = sQLiteDatabase.query("favorites", null, " container = -102 ", null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor2 != null) {
            try {
                if (cursor2.getCount() == 0) {
                    // The finally clause below still closes the cursor on this early return, and
                    // the new folder comes back with no children.
                    return createContainer(context, sQLiteDatabase);
                }
                // If several rows have itemType 2, each one overwrites folderInfo, so the last row
                // read wins.
                while (cursor2.moveToNext()) {
                    switch (cursor2.getInt(cursor2.getColumnIndexOrThrow("itemType"))) {
                        case 2:
                            folderInfo = new FolderInfo();
                            folderInfo.cellX = -1;
                            folderInfo.cellY = -1;
                            folderInfo.spanX = 1;
                            folderInfo.spanY = 1;
                            folderInfo.title = "";
                            folderInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
                            folderInfo.container = -102L;
                            folderInfo.screenId = -2L;
                            folderInfo.id = cursor2.getLong(cursor2.getColumnIndexOrThrow("_id"));
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                cursor2.close();
            }
        }
        if (folderInfo != null) {
            String selection = " container = " + folderInfo.id + " ";
            Cursor cursor3 = null;
            try {
                cursor3 = sQLiteDatabase.query("favorites", null, selection, null, null, null, null);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (cursor3 != null) {
                try {
                    while (cursor3.moveToNext()) {
                        // The item type is read by column index 8 here instead of by name; only
                        // types 0 and 1 become shortcuts, and other rows are ignored.
                        switch (cursor3.getInt(8)) {
                            case 0:
                            case 1:
                                ShortcutInfo shortcutInfo = new ShortcutInfo();
                                shortcutInfo.id = cursor3.getLong(cursor3.getColumnIndexOrThrow("_id"));
                                // An intent that fails to parse throws into the catch below and
                                // ends the loop, so later children are not loaded while those
                                // added before stay in the folder.
                                shortcutInfo.intent = Intent.parseUri(cursor3.getString(cursor3.getColumnIndexOrThrow("intent")), 0);
                                folderInfo.addItem(shortcutInfo);
                                break;
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    if (cursor3 != null) {
                        cursor3.close();
                    }
                }
            }
        }
        return folderInfo;
    }

    /**
     * Inserts a folder row with the same fields as the in-memory folder; the id is whatever insert
     * returns, which SQLiteDatabase gives as -1 on failure.
     */
    private static FolderInfo createContainer(Context context, SQLiteDatabase sQLiteDatabase) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.cellX = -1;
        folderInfo.cellY = -1;
        folderInfo.spanX = 1;
        folderInfo.spanY = 1;
        folderInfo.title = "";
        folderInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
        folderInfo.container = -102L;
        folderInfo.screenId = -2L;
        ContentValues contentValues = new ContentValues();
        contentValues.put("itemType", 2);
        contentValues.put("title", "");
        contentValues.put("container", -102);
        contentValues.put("cellX", -1);
        contentValues.put("cellY", -1);
        contentValues.put("screen", -2);
        contentValues.put("spanX", 1);
        contentValues.put("spanY", 1);
        folderInfo.id = sQLiteDatabase.insert("favorites", null, contentValues);
        return folderInfo;
    }

    /**
     * Syncs each matched database in turn and closes them all at the end. Entries of the caller's
     * list are replaced with shortcuts read from the database, so later databases in the loop, and
     * the caller, see the replaced items.
     */
    public static void syncFavorites(Context context, ArrayList<ShortcutInfo> arrayList, String gridSize) {
        new ArrayList();
        ArrayList<DbHandle> findGridDatabases = findGridDatabases(context, gridSize);
        if (!findGridDatabases.isEmpty()) {
            for (DbHandle dbHandle : findGridDatabases) {
                FolderInfo loadContainer = loadContainer(context, dbHandle.database);
                if (loadContainer != null) {
                    // Delete matches on intent within the folder, so only the folder's rows with
                    // that URI go.
                    ArrayList<ShortcutInfo> findMissingItems = findMissingItems(arrayList, loadContainer);
                    // The deletes share one transaction, which is committed only if every delete
                    // finishes without throwing.
                    if (findMissingItems.size() > 0) {
                        dbHandle.database.beginTransaction();
                        try {
                            Iterator<ShortcutInfo> it = findMissingItems.iterator();
                            while (it.hasNext()) {
                                ShortcutInfo next = it.next();
                                // If no row matched the full intent URI, the delete is retried
                                // with a copy that lacks the LAUNCHER category, which covers rows
                                // stored without it.
                                if (dbHandle.database.delete("favorites", "intent=? AND container=?", new String[]{next.intent.toUri(0), String.valueOf(loadContainer.id)}) == 0) {
                                    Intent intent = new Intent(next.intent);
                                    intent.removeCategory("android.intent.category.LAUNCHER");
                                    dbHandle.database.delete("favorites", "intent=? AND container=?", new String[]{intent.toUri(0), String.valueOf(loadContainer.id)});
                                }
                            }
                            dbHandle.database.setTransactionSuccessful();
                        } finally {
                            dbHandle.database.endTransaction();
                        }
                    }
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Items already in the folder are left alone; an item with id -1 or less
                        // never counts as contained, so it is always looked up.
                        if (!containsItem(loadContainer, arrayList.get(i))) {
                            ShortcutInfo shortcutInfo = new ShortcutInfo();
                            Cursor cursor = null;
                            try {
                                // This lookup matches the intent in any container, not only the
                                // folder, so a row found elsewhere in the database is moved into
                                // the folder below.
                                cursor = dbHandle.database.query("favorites", ItemInfo.ItemQuery.COLUMNS, "intent = ?", new String[]{arrayList.get(i).intent.toUri(0)}, null, null, null);
                                if (cursor != null && cursor.moveToNext()) {
                                    shortcutInfo.initFromCursor(cursor);
                                } else {
                                    // This removes the category from a copy, not from the caller's
                                    // own intent.
                                    Intent intent2 = new Intent(arrayList.get(i).intent);
                                    intent2.removeCategory("android.intent.category.LAUNCHER");
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    cursor = dbHandle.database.query("favorites", ItemInfo.ItemQuery.COLUMNS, "intent = ?", new String[]{intent2.toUri(0)}, null, null, null);
                                    if (cursor.moveToNext()) {
                                        shortcutInfo.initFromCursor(cursor);
                                    }
                                }
                                // With no row for this intent, this item is skipped and later list
                                // items are still added to this database.
                                if (shortcutInfo.intent == null) {
                                    continue;
                                }
                                shortcutInfo.title = arrayList.get(i).title;
                                // The shortcut is appended at the end: a folder holding 3 items
                                // gives it cellX 3, and its count then becomes 4.
                                shortcutInfo.cellX = loadContainer.count();
                                loadContainer.addItem(shortcutInfo);
                                arrayList.set(i, shortcutInfo);
                                dbHandle.database.beginTransaction();
                                try {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("container", Long.valueOf(loadContainer.id));
                                    contentValues.put("cellX", Integer.valueOf(shortcutInfo.cellX));
                                    contentValues.put("cellY", Integer.valueOf(shortcutInfo.cellY));
                                    contentValues.put("screen", Long.valueOf(shortcutInfo.screenId));
                                    // The row is moved into the folder by rewriting its container,
                                    // cellX, cellY and screen; cellY and screen keep the values
                                    // shortcutInfo holds.
                                    dbHandle.database.update("favorites", contentValues, "_id=?", new String[]{String.valueOf(shortcutInfo.id)});
                                    dbHandle.database.setTransactionSuccessful();
                                } finally {
                                    dbHandle.database.endTransaction();
                                }
                            } finally {
                                // This finally clause also runs on the continue above, so the
                                // cursor is closed on every path.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                } else {
                    // A database without a folder ends the loop, so the remaining databases are
                    // not synced, though all of them are still closed below.
                    break;
                }
            }
            for (DbHandle dbHandle : findGridDatabases) {
                dbHandle.database.close();
            }
        }
    }

    /**
     * Returns the folder contents whose intent URI is held by no list item with id above -1. For
     * example, with list A (id 5) and B (id -1) and a folder holding A, B and C, the result is B
     * and C; an empty list returns every folder item.
     */
    public static ArrayList<ShortcutInfo> findMissingItems(ArrayList<ShortcutInfo> arrayList, FolderInfo folderInfo) {
        HashSet hashSet = new HashSet();
        Iterator<ShortcutInfo> it = arrayList.iterator();
        while (it.hasNext()) {
            ShortcutInfo next = it.next();
            if (next.id > -1) {
                hashSet.add(next.intent.toUri(0));
            }
        }
        ArrayList<ShortcutInfo> arrayList2 = new ArrayList<>();
        Iterator<ShortcutInfo> it2 = folderInfo.contents.iterator();
        while (it2.hasNext()) {
            ShortcutInfo next2 = it2.next();
            if (!hashSet.contains(next2.intent.toUri(0))) {
                arrayList2.add(next2);
            }
        }
        return arrayList2;
    }

    /**
     * True only when the item's id is above -1 and some folder item has the same intent URI; an
     * empty folder gives false.
     */
    private static boolean containsItem(FolderInfo folderInfo, ShortcutInfo shortcutInfo) {
        for (int i = 0; i < folderInfo.count(); i++) {
            if (shortcutInfo.id > -1 && shortcutInfo.intent.toUri(0).equals(folderInfo.getItem(i).intent.toUri(0))) {
                return true;
            }
        }
        return false;
    }
}
