/*
 * Brings the hidden-app folder in layout databases in line with a given list of hidden shortcuts.
 * updateOtherLayoutDB opens the matching database files through getOtherLayoutDBs. For each one it
 * loads or creates the folder row with container -102 through getOtherLayoutHideFolderInfo. It
 * then deletes rows for apps no longer in the list and moves rows for newly listed apps into that
 * folder. Apps are matched on the URI form of their intents, with a second try on the intent
 * stripped of the launcher category, and the opened handles are closed in a finally block before
 * updateOtherLayoutDB returns.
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

public class LayoutChangeUtils {
    /**
     * Walks the suffixes 4x4 through 6x6 and keeps a read-write entry for each suffix whose
     * database name equals the one for newLayout and whose file exists; the caller owns every
     * returned handle and must close it.
     */
    private static ArrayList<OtherLayoutDB> getOtherLayoutDBs(Context context, String newLayout) {
        String currentDBName = ResConfig.getDatabaseNameBySuffix(newLayout);
        ArrayList<OtherLayoutDB> resultList = new ArrayList<OtherLayoutDB>();
        
        for(int x = 4; x < 7; x++){
            for(int y = 4; y < 7; y++){
                String layoutDB = ResConfig.getDatabaseNameBySuffix(x + "x" + y);
                if(layoutDB.equals(currentDBName)){
                    File oldDbFile = context.getDatabasePath(layoutDB);
                    if(oldDbFile.exists()){
                        OtherLayoutDB db = new OtherLayoutDB();
                        db.cellCountX = x;
                        db.cellCountY = y;
                        db.db = SQLiteDatabase.openDatabase(oldDbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);   
                        resultList.add(db);
                    }
                }
            }
        }
        
        return resultList;
    }
    
    /**
     * Finds the folder row with container -102 in otherDB, inserting one when none exists, and
     * fills its contents with the application and shortcut rows whose container is that folder's
     * id. Returns null if the first query fails or no row of folder type is found; a newly
     * inserted folder comes back with no contents.
     */
    private static FolderInfo getOtherLayoutHideFolderInfo(Context context, SQLiteDatabase otherDB){
        FolderInfo info = null;
        Cursor c = null;
        try{ 
            // A failed query leaves c null, so the method returns null without inserting a folder.
            c = otherDB.query("favorites", null, " container = -102 ", null, null, null, null);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        if (c != null) {
            try{
                if(c.getCount() == 0){
                    info = insertNewHideFolder(context, otherDB);
                    return info;
                }else{
                    // When several folder rows exist, the last one read wins.
                    while(c.moveToNext()){
                        switch(c.getInt(c.getColumnIndexOrThrow("itemType"))){
                            case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                                info = new FolderInfo();
                                info.cellX = -1;
                                info.cellY = -1;
                                info.spanX = 1;
                                info.spanY = 1;
                                info.title = "";
                                info.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
                                info.container = -102;
                                info.screenId = -2L;
                                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                                break;
                        }
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if(c != null){
                    c.close();
                }
            }
        }
        
        if (info != null) {
            // Rows inside the folder refer to the folder's _id through their container column.
            String selection = " container = " + info.id + " ";
            try {
                c = otherDB.query("favorites", null, selection, null, null, null,
                        null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        switch (c.getInt(8)) {
                        case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                        case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
                            ShortcutInfo item = new ShortcutInfo();
                            item.id = c
                                    .getLong(c.getColumnIndexOrThrow("_id"));
                            // A malformed intent string throws here and ends the loop through the
                            // catch below, keeping the items already added.
                            item.intent = Intent
                                    .parseUri(
                                            c.getString(c.getColumnIndexOrThrow("intent")), 0);
                            info.addItem(item);
                            break;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        
        return info;
    }
    
    /**
     * Inserts a folder row off the grid (cell -1, screen -2) and returns it with the new row id;
     * insert returns -1 on failure, and that value is stored as is.
     */
    private static FolderInfo insertNewHideFolder(Context context, SQLiteDatabase otherDB){
        FolderInfo info = new FolderInfo();
        info.cellX = -1;
        info.cellY = -1;
        info.spanX = 1;
        info.spanY = 1;
        info.title = "";
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
        info.container = -102;
        info.screenId = -2L;
        
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.ITEM_TYPE, LauncherSettings.Favorites.ITEM_TYPE_FOLDER);
        values.put(LauncherSettings.Favorites.TITLE, "");
        values.put(LauncherSettings.Favorites.CONTAINER, -102);
        values.put(LauncherSettings.Favorites.CELLX, -1);
        values.put(LauncherSettings.Favorites.CELLY, -1);
        values.put(LauncherSettings.Favorites.SCREEN, -2);
        values.put(LauncherSettings.Favorites.SPANX, 1);
        values.put(LauncherSettings.Favorites.SPANY, 1);
        
        long id = otherDB.insert("favorites", null, values);
        info.id = id;
        return info;
    }
    
    /**
     * Changes currentHide in place: each entry that gets moved into a folder is replaced by the
     * shortcut loaded from that database's row.
     */
    public static void updateOtherLayoutDB(Context context, ArrayList<ShortcutInfo> currentHide, String newLayout){
        ArrayList<ShortcutInfo> deleteApps = new ArrayList<ShortcutInfo>();
        ArrayList<OtherLayoutDB> dbs = getOtherLayoutDBs(context, newLayout);
        FolderInfo findHideFolderInfo = null;
        
        if(!dbs.isEmpty()){
            try{
            for(OtherLayoutDB db : dbs){
                findHideFolderInfo = getOtherLayoutHideFolderInfo(context, db.db);
                
                if(findHideFolderInfo == null){
                    // Stops at the first database without a folder; the outer finally still closes
                    // all handles.
                    return;
                }
                
                deleteApps = getRemovedAppsList(currentHide, findHideFolderInfo);
                if(deleteApps.size() > 0){
                    db.db.beginTransaction();
                    try{
                        for(ShortcutInfo deleteApp : deleteApps){
                            // Rows are matched by the stored intent URI; if nothing matches, the
                            // delete is retried with the launcher category removed from the
                            // intent.
                            int rows = db.db.delete("favorites", "intent=?", new String[]{deleteApp.intent.toUri(0)});
                            if(rows == 0){
                                Intent intent = new Intent(deleteApp.intent);
                                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                                db.db.delete("favorites", "intent=?", new String[]{intent.toUri(0)});
                            }
                        }
                        db.db.setTransactionSuccessful();
                    }finally{
                        db.db.endTransaction();
                    }
                }
                
                // A shortcut with an id of -1 or less never counts as contained, so it always goes
                // through the lookup below.
                for(int i = 0; i < currentHide.size(); i++){
                    if(!containShortcut(findHideFolderInfo, currentHide.get(i))){
                        ShortcutInfo shortcutInfo = new ShortcutInfo();
                        Cursor cursor = db.db.query("favorites", ItemInfo.ItemQuery.COLUMNS, "intent = ?", new String[]{currentHide.get(i).intent.toUri(0)}, null, null, null);
                        try{
                            if(cursor != null && cursor.moveToNext()){
                                shortcutInfo.load(cursor);
                            }else{
                                Intent intent = new Intent(currentHide.get(i).intent);
                                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                                if(cursor != null){
                                    cursor.close();
                                }
                                // The second lookup tries the intent without the launcher
                                // category; the first cursor is closed above before the variable
                                // is reassigned.
                                cursor = db.db.query("favorites", ItemInfo.ItemQuery.COLUMNS, "intent = ?", new String[]{intent.toUri(0)}, null, null, null);
                                if(cursor.moveToNext()){
                                    shortcutInfo.load(cursor);
                                }
                            }
                            // No row matched either intent form, so nothing is moved; continue
                            // still runs the finally that closes the cursor.
                            if (shortcutInfo.intent == null) {
                                continue;
                            }
                            
                            shortcutInfo.title   = currentHide.get(i).title;
                            // Appends after the current items: with 3 items in the folder the new
                            // one gets cellX 3, and the count becomes 4.
                            shortcutInfo.cellX   = findHideFolderInfo.count();
                            findHideFolderInfo.addItem(shortcutInfo);
                            currentHide.set(i, shortcutInfo);

                            db.db.beginTransaction();
                            try{
                                ContentValues values = new ContentValues();
                                values.put(LauncherSettings.Favorites.CONTAINER, findHideFolderInfo.id);
                                values.put(LauncherSettings.Favorites.CELLX, shortcutInfo.cellX);
                                values.put(LauncherSettings.Favorites.CELLY, shortcutInfo.cellY);
                                // cellY and screen keep the values loaded from the row; only the
                                // container and cellX are new.
                                values.put(LauncherSettings.Favorites.SCREEN, shortcutInfo.screenId);

                                db.db.update("favorites", values, "_id=?", new String[]{String.valueOf(shortcutInfo.id)});
                                db.db.setTransactionSuccessful();
                            }finally{
                                db.db.endTransaction();
                            }
                        }finally{
                            if(cursor != null){
                                cursor.close();
                            }
                        }
                    }
                }
            }
            }finally{
                for(OtherLayoutDB db : dbs){
                    db.db.close();
                }
            }
        }
     }
    
    /**
     * Returns the folder items whose intent URI is absent from hideSeats, ignoring hideSeats
     * entries with an id of -1 or less. Example: hideSeats holding A (id 5) and B (id -1) against
     * a folder holding A, B and C gives B and C.
     */
    public static ArrayList<ShortcutInfo> getRemovedAppsList(ArrayList<ShortcutInfo> hideSeats,FolderInfo hideFolder){
        HashSet<String> currentHideApps = new HashSet<String>();
        
        for(ShortcutInfo info : hideSeats){
            if(info.id > -1){
                currentHideApps.add(info.intent.toUri(0));
            }
        }
            
        ArrayList<ShortcutInfo> removedHideFolderApps = new ArrayList<ShortcutInfo>();
        for(ShortcutInfo info : hideFolder.contents){
            if(!currentHideApps.contains(info.intent.toUri(0))){
                removedHideFolderApps.add(info);
            }
        }
        
        return removedHideFolderApps;
    }
    
    /**
     * True only when info has an id above -1 and some folder item has the same intent URI; with an
     * empty folder the result is false.
     */
    private static boolean containShortcut(FolderInfo hideFolder, ShortcutInfo info) {
        boolean result = false;
        for (int i = 0; i < hideFolder.count(); i++) {
            if (info.id > -1
                    && (info.intent.toUri(0).equals(hideFolder.getItem(i).intent
                            .toUri(0)))) {
                result = true;
                break;
            }
        }

        return result;
    }
}
