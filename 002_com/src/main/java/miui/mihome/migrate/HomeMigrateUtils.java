/*
 * Copies migrated launcher data into this launcher's favorites table in three passes that share
 * one cell-occupancy map keyed by page id. migrateToLauncher sizes the page count, builds the map,
 * drops components listed in componentFolderMaps from the migrate data, and then runs
 * placeFirstScreenItems, migrateDbItems and addUnplacedItems in that order. Each pass removes the
 * components it placed from the shared list, so the last pass sees only what is left. The static
 * gameItemCount carries the next slot of container 4 from migrateDbItems into addUnplacedItems,
 * and the last pass deletes screens after the last one used.
 */
package miui.mihome.migrate;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.launcher2.CellLayoutInfo;
import com.android.launcher2.CellPosition;
import com.android.launcher2.DatabaseHelper;
import com.android.launcher2.ResConfig;
import com.android.launcher2.ItemQueries;
import com.android.launcher2.LauncherModel2;
import com.android.launcher2.LauncherSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.game.GameDataManager;
import miui.mihome.migrate.item.MigrateApp;
import miui.mihome.migrate.item.MigrateFolder;
import miui.mihome.migrate.item.MigrateItem;

public class HomeMigrateUtils {
    /**
     * Next cellX to use in container 4; it is only written at the end of migrateDbItems, and only
     * when that pass counted container 4, so otherwise it keeps its value from earlier calls.
     */
    private static int gameItemCount = 0;

    public static void migrateToLauncher(Context context, List<ComponentName>   componentList,HashMap<ComponentName, Long> componentFolderMaps) {
        HashMap<Integer, Boolean[][]> cellOccupied;
        final int hotseatNum = ResConfig.getCellCountX();
        final int cellNumY = ResConfig.getCellCountY();
        // Pages needed for the items plus 4, at (cellCountX - 1) * cellCountY cells per page, plus
        // 2 spare; e.g. X=4, Y=5, 20 items gives ceil(24/15) + 2 = 4 pages.
        final int pageCount = (int) Math.ceil((double)(4 + MigrateDataManager.getInstance().getMigrateItems(context).size()) / ((hotseatNum - 1) * cellNumY)) + 2;
        cellOccupied = ItemQueries.createOccupancy(context, pageCount);
        ItemQueries.resetOccupancy(cellOccupied);
        for (final ComponentName cmpName : componentFolderMaps.keySet()) {
            MigrateDataManager.getInstance().removeComponent(context, cmpName);
        }
        // Order matters: this pass sorts and takes from componentList first, migrateDbItems then
        // removes what it places, and addUnplacedItems receives whatever is left.
        placeFirstScreenItems(context, componentList, cellOccupied);
        migrateDbItems(context, componentList, cellOccupied);
        addUnplacedItems(context, componentList, pageCount, cellOccupied);
    }

    /**
     * Places at most cellCountY of the sorted components on the desktop, each in the next empty
     * cell; e.g. Y=5 with 8 components places 5 and leaves 3 in the list.
     */
    public static void placeFirstScreenItems(Context context, List<ComponentName> componentList, HashMap<Integer, Boolean[][]> cellOccupied) {
        final int cellNumY = ResConfig.getCellCountY();
        LauncherModel2.sortComponents(context, componentList, cellNumY);
        // Placed names are collected and removed after the loop, because removing inside the
        // indexed loop would shift later entries.
        List<ComponentName> placement = new ArrayList<ComponentName>();
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        CellLayoutInfo layoutInfo = new CellLayoutInfo();
        for (int k = 0; k < cellNumY && k < componentList.size(); k++) {
            final ComponentName cmpName = componentList.get(k);
            CellPosition pos = ItemQueries.findEmptyCell(2, cellOccupied);
            layoutInfo.screen = pos.screenOrder;
            layoutInfo.cellX = pos.cellX;
            layoutInfo.cellY = pos.cellY;
            // The page id is screenOrder + 1; it is both the key used to mark occupancy and the
            // screen value passed to createAppValues.
            layoutInfo.id = pos.screenOrder + 1;
            // Marking the cell before the next findEmptyCell keeps two components from getting the
            // same cell.
            ItemQueries.markCells(cellOccupied, (int)layoutInfo.id, layoutInfo.cellX, layoutInfo.cellY, true);
            ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
            cv.put("container", -100); //写到desktop上
            values.add(cv);
            placement.add(cmpName);
        }
        //删除已放置的component
        for (final ComponentName cmpName : placement) {
            componentList.remove(cmpName);
            MigrateDataManager.getInstance().removeComponent(context, cmpName);
        }
        ContentValues[] allContentValues = new ContentValues[values.size()];
        values.toArray(allContentValues);
        LauncherModel2.bulkInsert2(context, LauncherSettings.CONTENT_URI, allContentValues);
    }

    /**
     * Turns the migrate items into rows: folders map an old folderId to a new container id, and
     * apps use that map, so an app lands in a folder only when its folder came earlier in the
     * list. Otherwise it goes to the desktop or to container 4 if it is a game.
     */
    public static void migrateDbItems(Context context, List<ComponentName> remainingComponents, HashMap<Integer, Boolean[][]> cellOccupied) {
        MigrateDataManager.getInstance().clearMigrateData(context);
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        List<MigrateItem> items = MigrateDataManager.getInstance().getMigrateItems(context);
        // With no migrate items, only the pending rows are placed and inserted before returning.
        if (items.isEmpty()) {
            assignCellPositions(context, values, 2, cellOccupied);
            if (values.size() > 0) {
                ContentValues[] allContentValues = new ContentValues[values.size()];
                values.toArray(allContentValues);
                LauncherModel2.bulkInsert2(context, LauncherSettings.CONTENT_URI, allContentValues);
            }
            Log.i("HomeMigrateUtils", "addMigrateItemsIntoDB-migrate item is empty!");
            return;
        }

        //每个item    将 migrateFolder.folderId与新folder的id的映射关系
        HashMap<Long, Long> folderIdMaps = new HashMap<Long, Long>();
        //每个container 单元格使用的个数
        HashMap<Long, Integer> folderItemCounts = new HashMap<Long, Integer>();

        CellLayoutInfo layoutInfo = new CellLayoutInfo();
        // Pending rows are placed once, just before the first app, so they take empty cells ahead
        // of the migrated apps; if the list holds no app they are not placed on this path.
        boolean isFirst = true;
        for (MigrateItem item : items) {
            if (item instanceof MigrateApp) {
                if (isFirst) {
                    assignCellPositions(context, values, 2, cellOccupied);
                }
                isFirst = false;
                MigrateApp appItem = (MigrateApp) item;
                // Apps whose component is still held by the migrate data are skipped.
                if (MigrateDataManager.getInstance().containsComponent(new ComponentName(appItem.packageName, appItem.className))) {
                    continue;
                } 

                // A cell is looked up for every app, but it is marked only for desktop apps, so
                // apps bound for folders leave it free for the next lookup.
                CellPosition pos = ItemQueries.findEmptyCell(2, cellOccupied);

                layoutInfo.screen = pos.screenOrder;
                layoutInfo.cellX = pos.cellX;
                layoutInfo.cellY = pos.cellY;
                layoutInfo.id = pos.screenOrder + 1;
                Log.i("HomeMigrateUtils","addMigrateitemsIntoDB, emptyCellPosition = {"+pos.screenOrder+","+pos.cellX+","+pos.cellY+"}");
                Log.i("HomeMigrateUtils","addMigrateitemsIntoDB, item.container: "+item.container);
                Log.i("HomeMigrateUtils","addMigrateitemsIntoDB, addedFolderInfo.get(appItem.container): "+folderIdMaps.get(appItem.container));
                for(Map.Entry<Long, Long> kv :folderIdMaps.entrySet()){
                    Log.i("HomeMigrateUtils","addMigrateitemsIntoDB, addedFolderInfo   "+kv.getKey()+"========="+
                        ">"+kv.getValue());
                }
                // Folder apps fill their container left to right in one row: the per-container
                // counter gives cellX, cellY is 0 and screen is dropped; e.g. three apps in
                // container 7 get cellX 0, 1 and 2.
                if ((item.container > 0) 
                    && (folderIdMaps.get(new Long(appItem.container)) != null)) {
                    Log.i("HomeMigrateUtils","addMigrateitemsIntoDB    该应用在文件夹中,放到文件夹中");
                    long containerId = folderIdMaps.get(new Long(appItem.container));

                    if (!folderItemCounts.containsKey(containerId)) {
                        folderItemCounts.put(containerId, 0);
                    }
                    int index = folderItemCounts.get(containerId);
                    layoutInfo.cellX = index;
                    layoutInfo.cellY = 0;
                    folderItemCounts.put(containerId, index+1);
                    //放到文件夹中
                    ComponentName cmpName = new ComponentName(appItem.packageName, appItem.className);
                    ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
                    cv.put("container", containerId);
                    cv.remove("screen");
                    values.add(cv);
                    remainingComponents.remove(cmpName);
                } else {
                    Log.i("HomeMigrateUtils","addMigrateitemsIntoDB    该应用不在文件夹中，放到桌面上");
                    //放到桌面上
                    ComponentName cmpName = new ComponentName(appItem.packageName, appItem.className);
                    // Game apps that are not in a mapped folder go to container 4, whose counter
                    // starts at 0 even when no game folder was mapped.
                    if (GameDataManager.getInstance().isGame(context, appItem.packageName)) {
                        if (!folderItemCounts.containsKey(4L)) {
                            folderItemCounts.put(4L, 0);
                        }
                        int index = folderItemCounts.get(4L);
                        layoutInfo.cellX = index;
                        layoutInfo.cellY = 0;
                        folderItemCounts.put(4L, index+1);
                        ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
                        cv.put("container", 4L);
                        cv.remove("screen");
                        values.add(cv);
                        remainingComponents.remove(cmpName);
                    } else {
                        ItemQueries.markCells(cellOccupied, (int)layoutInfo.id, layoutInfo.cellX, layoutInfo.cellY, true);
                        ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
                        cv.put("container", -100);
                        values.add(cv);
                        remainingComponents.remove(cmpName);
                    }
                }
            } else if (item instanceof MigrateFolder) {
                MigrateFolder migrateFolder = (MigrateFolder) item;
                // Folders recognised by title reuse the fixed ids 1, 2 or 4 (the keys of
                // MigrateConstants.folderTitles) and reset their counter to 0; no folder row is
                // inserted for them here.
                if (MigrateDataManager.isCommonToolsTitle(context, migrateFolder.title)) {
                    folderIdMaps.put(migrateFolder.folderId, 1L);
                    folderItemCounts.put(1L, 0);
                    Log.i("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 1");
                } else if (MigrateDataManager.isSystemToolsTitle(context, migrateFolder.title)) {
                    folderIdMaps.put(migrateFolder.folderId, 2L);
                    folderItemCounts.put(2L, 0);
                    Log.i("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 2");
                } else if (MigrateDataManager.isGameTitle(context, migrateFolder.title)
                        && MigrateDataManager.getInstance().countItemsInCategory(context, "game") == 1
                        && MigrateDataManager.getInstance().loadGameItems(context).size() > 0) {
                    folderIdMaps.put(migrateFolder.folderId, 4L);
                    folderItemCounts.put(4L, 0);
                    Log.i("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 4");
                }
                else if (MigrateDataManager.getInstance().isFirstMigration() 
                    && migrateFolder.container == -102) {
                    layoutInfo.cellX = -1;
                    layoutInfo.cellY = -1;
                    layoutInfo.id = -2;
                    long id = DatabaseHelper.insertFolder(context, layoutInfo, "", -102, LauncherModel2.folders);
                    if(id > 0) {
                        folderIdMaps.put(migrateFolder.folderId, id);
                        folderItemCounts.put(id, 0);
                        Log.i("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to " + id);
                    }
                } else  {
                    // Any other folder is inserted at the next empty desktop cell; the cell is
                    // marked and the id mapped only when the insert returns a positive id, so if
                    // it fails its apps are placed as if they had no folder.
                    CellPosition pos = ItemQueries.findEmptyCell(2, cellOccupied);
                    layoutInfo.screen = pos.screenOrder;
                    layoutInfo.cellX = pos.cellX;
                    layoutInfo.cellY = pos.cellY;
                    layoutInfo.id = pos.screenOrder + 1;
                    long id = DatabaseHelper.insertFolder(context, layoutInfo, migrateFolder.title, LauncherModel2.folders);
                    Log.i("HomeMigrateUtils","addMigrateitemsIntoDB    addFolder  folderId: "+id+"     addNewFolder  title = "+migrateFolder.title);
                    if (id > 0) {
                        ItemQueries.markCells(cellOccupied, (int)layoutInfo.id, layoutInfo.cellX, layoutInfo.cellY, true);
                        folderIdMaps.put(migrateFolder.folderId, id);
                        folderItemCounts.put(id, 0);
                        Log.i("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to " + id);
                    }
                }
            }
        }
        // Folder rows were inserted during the loop so that their ids were known; all app and
        // pending rows go in one bulk insert here.
        ContentValues[] _values = new ContentValues[values.size()];
        values.toArray(_values);
        LauncherModel2.bulkInsert2(context, LauncherSettings.CONTENT_URI, _values);
        // Saving the game counter lets addUnplacedItems continue numbering container 4 after the
        // apps placed here.
        if (folderItemCounts.containsKey(4L)) {
            gameItemCount = folderItemCounts.get(4L);
        }
    }


    /**
     * Gives each pending row the next empty cell across numScreens pages, writing screen as
     * screenOrder + 1 into the row itself, and clears the pending list so a second call adds
     * nothing.
     */
    private static void assignCellPositions(Context context, ArrayList<ContentValues> values, int numScreens, HashMap<Integer, Boolean[][]> cellOccupied) {
        {
            for (ContentValues cv : MigrateDataManager.getInstance().getPendingItems()) {
                CellLayoutInfo layoutInfo = new CellLayoutInfo();
                CellPosition pos = ItemQueries.findEmptyCell(numScreens, cellOccupied);
                layoutInfo.screen = pos.screenOrder;
                layoutInfo.cellX = pos.cellX;
                layoutInfo.cellY = pos.cellY;
                layoutInfo.id = pos.screenOrder + 1;
                cv.put("screen", layoutInfo.id);
                cv.put("cellX", layoutInfo.cellX);
                cv.put("cellY", layoutInfo.cellY);
                values.add(cv);
                ItemQueries.markCells(cellOccupied, (int)layoutInfo.id, layoutInfo.cellX, layoutInfo.cellY, true);
            }
            MigrateDataManager.getInstance().clearPendingItems();
        }
    }

    /**
     * Puts the remaining components away: games continue in container 4 from gameItemCount, and
     * all other apps go into one folder created on the first non-game app. It then deletes unused
     * trailing screens.
     */
    public static void addUnplacedItems(Context context, List<ComponentName> apps, int numScreens, HashMap<Integer, Boolean[][]> cellOccupied) {
        CellLayoutInfo layoutInfo = new CellLayoutInfo();
        ArrayList<ContentValues> moreValues = new ArrayList<ContentValues>();
        int index = 0;
        int otherAppsPageCounts = 0;
        boolean otherAppsPageCreated = false;
        for (final ComponentName cmpName : apps) {
            if (GameDataManager.getInstance().isGame(context, cmpName.getPackageName())) {
                layoutInfo.cellX = gameItemCount++;
                layoutInfo.cellY = 0;
                ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
                cv.put("container", Integer.toString(4));
                cv.remove("screen");
                moreValues.add(cv);
            } else {
                if (!otherAppsPageCreated) {
                    otherAppsPageCreated = true;
                    CellPosition pos = ItemQueries.findEmptyCell(2, cellOccupied);

                    layoutInfo.screen = pos.screenOrder;
                    layoutInfo.cellX = pos.cellX;
                    layoutInfo.cellY = pos.cellY;
                    layoutInfo.id = pos.screenOrder + 1;
                    // The returned folder id is stored in otherAppsPageCounts and used as the
                    // container of every non-game app; the title uses the same pkg:string/name
                    // form that MigrateFolder.readFromCursor turns into text.
                    otherAppsPageCounts = (int)DatabaseHelper.insertFolder(context, layoutInfo,
                            "com.miui.selterix:string/default_folder_title_other_apps",
                            LauncherModel2.folders);
                    ItemQueries.markCells(cellOccupied, (int)layoutInfo.id, layoutInfo.cellX, layoutInfo.cellY, true);
                }

                // index numbers the apps in that folder from 0, separately from gameItemCount.
                layoutInfo.cellX = index++;
                layoutInfo.cellY = 0;
                ContentValues cv = DatabaseHelper.createAppValues(context, cmpName, layoutInfo);
                cv.put("container", Integer.toString(otherAppsPageCounts));
                cv.remove("screen");
                moreValues.add(cv);
            }
        }

        if (moreValues.size() > 0) {
            ContentValues[] allContentValues = new ContentValues[moreValues.size()];
            moreValues.toArray(allContentValues);
            LauncherModel2.bulkInsert2(context, LauncherSettings.CONTENT_URI, allContentValues);
        }

        // delete the screens behind the last used one
        CellPosition emptyCellPos = ItemQueries.findEmptyCell(3, cellOccupied);
        // E.g. a free cell at page 2, cell 0,0 gives startIndex 1 and deletes screenOrder 2 up to
        // numScreens - 1; a free cell at page 2, cell 1,0 keeps page 2 and deletes from 3.
        int startIndex = emptyCellPos.tempId;
        if (emptyCellPos.cellX == 0 && emptyCellPos.cellY == 0) {
            startIndex = startIndex - 1;
        }
        ContentResolver contentResolver = context.getContentResolver();
        for (int i = startIndex+1; i < numScreens; i++) {
            contentResolver.delete(LauncherSettings.SCREENS_CONTENT_URI, "screenOrder=" + i, null);
        }
    }
}
