/*
 * Rebuilds the launcher's favorites table from migrated home-screen data in three passes that
 * share one grid of occupied cells. The first pass places as many common apps as one row has
 * cells, the second places the migrated apps and folders in list order, and the third places every
 * leftover app in an "other apps" folder or the game folder. Each pass asks ScreenUtils for the
 * next free cell, marks it taken, collects ContentValues and writes them with one bulk insert.
 * Apps placed in a pass leave uninstalledItems, so later passes see only what is left. The static
 * nextGameCellX carries the game folder's fill count from insertMigratedItems to insertRestApps,
 * so that order must hold.
 */
package miui.mihome.migrate;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.launcher2.LauncherModel;
import com.android.launcher2.LauncherProvider;
import com.android.launcher2.LauncherSettings.Favorites;
import com.android.launcher2.Screens;
import com.android.launcher2.ResConfig;
import com.android.launcher2.ScreenUtils;
import com.android.launcher2.CellInfo;
import com.android.launcher2.CellPosition;
import com.xiaomi.common.library.CommonConstants;

import miui.mihome.game.GameDateManager;
import miui.mihome.migrate2.MigrateApp;
import miui.mihome.migrate2.MigrateFolder;
import miui.mihome.migrate2.MigrateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeMigrator {

    /**
     * Next cellX for an app put into the game folder (container 4). It is set at the end of
     * insertMigratedItems and advanced by insertRestApps, and being static it keeps its value
     * between calls in the same process.
     */
    private static int nextGameCellX = 0;
    public static String mihomePackage;

    static {
        // Used to skip a lone leftover entry in insertRestApps and to open this package's
        // preferences in hasMihomeStartFlag.
        mihomePackage = "com.miui.mihome2";
    }

    /**
     * Sizes the screen budget, loads the current occupancy, drops already present components from
     * the migrate data, then runs the three insert passes in order, each consuming cells from the
     * same occupiedCells map.
     */
    public static void initializeIconsDbForMigrate(Context context, List<ComponentName> uninstalledItems,
            HashMap<ComponentName, Long> existingComponents) {
        int cellCountY = ResConfig.getCellCountY();
        int cellCountX = ResConfig.getCellCountX();
        double size = HomeMigrateDataManager.getInstance().getMigrateItems(context).size() + 4;
        // The item count plus four is divided by the cells of a screen less one row, rounded up,
        // and two screens are added. For example, 20 items on a 4x5 grid give 24 / 16 = 1.5, ceil
        // 2, plus 2 = 4 screens.
        int maxScreenCount = ((int) (Math.ceil(size / ((cellCountY - 1) * cellCountX)))) + 2;
        // Every later pass reads and updates this same map of per-screen Boolean grids, so cells
        // taken by one pass are skipped by the next.
        HashMap<Integer, Boolean[][]> occupiedCells = ScreenUtils.getOccupiedPosition(context, maxScreenCount);
        ScreenUtils.initOccupiedPosition(occupiedCells);
        if (CommonConstants.IS_DEBUG) {
            Log.i("HomeMigrateUtils", "initializationIconsDbForMigrate, size: " + size);
            Log.i("HomeMigrateUtils", "initializationIconsDbForMigrate, cellCountX * cellCountY: " + cellCountY * cellCountX);
            Log.i("HomeMigrateUtils", "initializationIconsDbForMigrate, maxScreenCount: " + maxScreenCount);
            ScreenUtils.printOccuiped(occupiedCells);
        }

        // Components that already exist are removed from the migrate data first, so
        // insertMigratedItems does not add them a second time.
        Iterator<ComponentName> iterator = existingComponents.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            HomeMigrateDataManager.getInstance().removeApp(context, iterator.next());
        }

        // Order matters: common apps claim cells first, and each pass removes what it placed from
        // uninstalledItems before the next one runs.
        HomeMigrator.insertCommonApps(context, uninstalledItems, occupiedCells);
        HomeMigrator.insertMigratedItems(context, uninstalledItems, occupiedCells);
        HomeMigrator.insertRestApps(context, uninstalledItems, maxScreenCount, occupiedCells);
    }

    /**
     * Takes up to cellCountX apps from the head of uninstalledItems, puts each in the next free
     * cell on a screen, writes them in one bulk insert and drops them from both the list and the
     * migrate data.
     */
    public static void insertCommonApps(Context context, List<ComponentName> uninstalledItems,
            HashMap<Integer, Boolean[][]> occupiedCells) {
        int columns = ResConfig.getCellCountX();

        //将uninstalledItems中应该在默认常用应用集合中出现的应用放入集合前N项(N为屏幕上一行格数)
        LauncherModel.putCommonAppsHeadInUpdatePackages(context, uninstalledItems, columns);

        //添加屏幕上的常用应用
        List<ComponentName> toRemove = new ArrayList<ComponentName>();
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        ComponentName commonApp;
        CellInfo layoutPosition = new CellInfo();
        CellPosition blank;
        // The bound checks both the column count and the list size, so a list of 2 apps on a
        // 4-column grid places just those 2.
        for (int i = 0; i < columns && i < uninstalledItems.size(); i++) {
            commonApp = uninstalledItems.get(i);
            //查找空置位置
            blank = ScreenUtils.findEmptyCellPosition(2, occupiedCells);
            //设置layoutPosition
            layoutPosition.screenOrder = blank.screenOrder;
            layoutPosition.cellX = blank.cellX;
            layoutPosition.cellY = blank.cellY;
            //设置layoutPosition的screenId
            layoutPosition.screenId = blank.screenOrder + 1;
            //更新空余位置
            ScreenUtils.updateOccupiedPosition(occupiedCells, (int) layoutPosition.screenId, layoutPosition.cellX, layoutPosition.cellY, true);

            //更新values
            ContentValues value = LauncherProvider.buildValuesForInsert(context, commonApp,
                    layoutPosition);
            // Container -100 is written for items that sit directly in a screen cell, while items
            // in a folder get that folder's id as their container.
            value.put("container", Integer.valueOf(-100));
            values.add(value);
            toRemove.add(commonApp);
        }
        // Removal runs after the loop because the loop reads uninstalledItems by index; removing
        // inside it would shift later entries and skip some.
        for (ComponentName item : toRemove) {
            uninstalledItems.remove(item);
            HomeMigrateDataManager.getInstance().removeApp(context, item);
        }
        //更新数据库
        ContentValues[] valueArray = new ContentValues[values.size()];
        values.toArray(valueArray);
        LauncherModel.bulkInsert(context, Favorites.CONTENT_URI, valueArray);
    }

    /**
     * Replays the migrated items in list order. Folders are mapped to a built-in folder or created
     * anew, and apps go into their mapped folder, the game folder or a free screen cell. Pending
     * extra values are placed before the first app, and the game folder's final count is saved in
     * nextGameCellX.
     */
    public static void insertMigratedItems(Context context, List<ComponentName> uninstalledItems,
            HashMap<Integer, Boolean[][]> occupiedCells) {
        // Empty folders are dropped before the list is read, so none of them claims a cell.
        HomeMigrateDataManager.getInstance().removeEmptyFolders(context);
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        List<MigrateType> migrateItems = HomeMigrateDataManager.getInstance().getMigrateItems(context);
        // With nothing to migrate, only the pending extra values are positioned and written, and
        // nextGameCellX is left as it was.
        if (migrateItems.isEmpty()) {
            HomeMigrator.placeExtraItems(context, values, 2, occupiedCells);
            if (values.size() > 0) {
                ContentValues[] valueArray = new ContentValues[values.size()];
                values.toArray(valueArray);
                LauncherModel.bulkInsert(context, Favorites.CONTENT_URI, valueArray);
            }
            Log.i("HomeMigrateUtils", "addMigrateItemsIntoDB-migrate item is empty!");
        } else {
            // old folder id -> new folder id
            HashMap<Long, Long> folderIdMap = new HashMap<Long, Long>();
            // new folder id -> number of items placed into it
            HashMap<Long, Integer> folderCellCounts = new HashMap<Long, Integer>();
            // One CellInfo is reused for every item; each branch overwrites the fields it relies
            // on before building values.
            CellInfo layoutPosition = new CellInfo();
            // Pending values are placed once, at the first app, so they take cells after any
            // folders listed before it and before every app. If the list holds only folders, they
            // stay queued.
            boolean firstApp = true;
            Iterator<MigrateType> iterator = migrateItems.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                MigrateType item = iterator.next();
                if (CommonConstants.IS_DEBUG) {
                    Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB, itemInfo: " + item.toString());
                }

                if ((item instanceof MigrateApp)) {
                    if (firstApp) {
                        HomeMigrator.placeExtraItems(context, values, 2, occupiedCells);
                        firstApp = false;
                    }

                    MigrateApp app = (MigrateApp) item;
                    // Marked components get no entry and keep no cell here.
                    if (HomeMigrateDataManager.getInstance()
                            .isMarkedComponent(new ComponentName(app.packageName, app.className))) {
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("HomeMigrateUtils",
                                    "addMigrateitemsIntoDB, the appItem is added into dockbar.  ItemInfo: "
                                            + item.toString());
                        }
                    } else {
                        // A free cell is fetched for every app, but only the screen branch marks
                        // it taken; the folder and game branches overwrite cellX and cellY and
                        // drop the screen column.
                        CellPosition blank = ScreenUtils.findEmptyCellPosition(2, occupiedCells);
                        layoutPosition.screenOrder = blank.screenOrder;
                        layoutPosition.cellX = blank.cellX;
                        layoutPosition.cellY = blank.cellY;
                        layoutPosition.screenId = ((long) (blank.screenOrder + 1));
                        Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB, emptyCellPosition = {"
                                + blank.screenOrder + "," + blank.cellX + "," + blank.cellY + "}");
                        Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB, item.container: "
                                + item.container);
                        Log.i("HomeMigrateUtils",
                                "addMigrateitemsIntoDB, addedFolderInfo.get(appItem.container): "
                                        + folderIdMap.get(Long.valueOf(app.container)));
                        Iterator<Map.Entry<Long, Long>> entries = folderIdMap.entrySet().iterator();
                        while (true) {
                            if (!entries.hasNext()) {
                                break;
                            }
                            Map.Entry<Long, Long> entry = entries.next();
                            Log.i("HomeMigrateUtils",
                                    "addMigrateitemsIntoDB, addedFolderInfo   " + entry.getKey()
                                            + "=========>" + entry.getValue());
                        }
                        // An app goes into a folder only if its container is positive and that
                        // folder is already in folderIdMap. A folder must therefore come before
                        // its apps in migrateItems, or they are placed on a screen.
                        if ((item.container <= 0) || (folderIdMap.get(Long.valueOf(app.container)) == null)) {
                            Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB    \u8be5\u5e94\u7528\u4e0d\u5728\u6587\u4ef6\u5939\u4e2d\uff0c\u653e\u5230\u684c\u9762\u4e0a");
                            if (GameDateManager.getInstance().isGame(context, app.packageName)) {
                                // Games outside any folder join the built-in game folder (id 4),
                                // with cellX taken from its running count, so the third such game
                                // gets cellX 2 and cellY 0.
                                if (!folderCellCounts.containsKey(Long.valueOf(4))) {
                                    folderCellCounts.put(((long) 4), Integer.valueOf(0));
                                }

                                layoutPosition.cellX = folderCellCounts.get(((long) 4)).intValue();
                                layoutPosition.cellY = 0;
                                folderCellCounts.put(((long) 4),
                                        Integer.valueOf((folderCellCounts.get(((long) 4))).intValue() + 1));
                                ComponentName component = new ComponentName(app.packageName, app.className);
                                ContentValues value = LauncherProvider.buildValuesForInsert(context,
                                        component, layoutPosition);
                                value.put("container", Long.valueOf(((long) 4)));
                                // Folder children are ordered by cellX inside the folder, so the
                                // screen column is removed.
                                value.remove("screen");
                                values.add(value);
                                uninstalledItems.remove(component);
                            } else {
                                // Only placements on a screen mark the grid, so the next
                                // findEmptyCellPosition call moves past this cell.
                                ScreenUtils.updateOccupiedPosition(occupiedCells, (int) layoutPosition.screenId,
                                        layoutPosition.cellX, layoutPosition.cellY, true);
                                ComponentName component = new ComponentName(app.packageName, app.className);
                                ContentValues value = LauncherProvider.buildValuesForInsert(context,
                                        component, layoutPosition);
                                value.put("container", Integer.valueOf(-100));
                                values.add(value);
                                uninstalledItems.remove(component);
                            }
                        } else {
                            Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB    \u8be5\u5e94\u7528\u5728\u6587\u4ef6\u5939\u4e2d,\u653e\u5230\u6587\u4ef6\u5939\u4e2d");
                            // The old container id is translated through folderIdMap, and each new
                            // folder id counts its children from 0.
                            long folderId = folderIdMap.get(Long.valueOf(app.container)).longValue();
                            if (!folderCellCounts.containsKey(Long.valueOf(folderId))) {
                                folderCellCounts.put(Long.valueOf(folderId), Integer.valueOf(0));
                            }

                            layoutPosition.cellX = folderCellCounts.get(Long.valueOf(folderId)).intValue();
                            layoutPosition.cellY = 0;
                            folderCellCounts.put(Long.valueOf(folderId), Integer.valueOf((folderCellCounts.get(Long.valueOf(folderId))).intValue() + 1));
                            ComponentName component = new ComponentName(app.packageName, app.className);
                            ContentValues value = LauncherProvider.buildValuesForInsert(context, component, layoutPosition);
                            value.put("container", Long.valueOf(folderId));
                            value.remove("screen");
                            values.add(value);
                            uninstalledItems.remove(component);
                        }
                    }
                } else if ((item instanceof MigrateFolder)) {
                    MigrateFolder folder = (MigrateFolder) item;
                    // Folders whose titles match a built-in category are not created; their old id
                    // maps to built-in id 1, 2 or 4, and that folder's count starts at 0.
                    if (HomeMigrateDataManager.isCommonToolsTitle(context, folder.title)) {
                        folderIdMap.put(((long) folder.folderId), ((long) 1));
                        folderCellCounts.put(((long) 1), Integer.valueOf(0));
                        Log.i("HomeMigrateUtils", "change folderId " + folder.folderId + " to 1");
                    } else if (HomeMigrateDataManager.isSystemToolsTitle(context, folder.title)) {
                        folderIdMap.put(((long) folder.folderId), ((long) 2));
                        folderCellCounts.put(((long) 2), Integer.valueOf(0));
                        Log.i("HomeMigrateUtils", "change folderId " + folder.folderId + " to 2");
                    } else if ((HomeMigrateDataManager.isGameTitle(context, folder.title))
                            && ((HomeMigrateDataManager.getInstance().countItemsInCategory(context,
                                    "game") == 1) && (HomeMigrateDataManager.getInstance()
                                    .getVisibleComponentsOutsideFolders(context).size() > 0))) {
                        // A game-titled folder joins folder 4 only when exactly one item is
                        // counted in the game category and at least one visible component lies
                        // outside folders; otherwise it falls through to the later branches.
                        folderIdMap.put(((long) folder.folderId), ((long) 4));
                        folderCellCounts.put(((long) 4), Integer.valueOf(0));
                        Log.i("HomeMigrateUtils", "change folderId " + folder.folderId + " to 2");
                    } else if ((HomeMigrateDataManager.getInstance().isFromMiHomeDb())
                            && (folder.container == -102)) {
                        // A folder read from the MiHome database with container -102 is recreated
                        // in that container at cell -1,-1 and screen -2, with an empty title, and
                        // uses no screen cell.
                        layoutPosition.cellX = -1;
                        layoutPosition.cellY = -1;
                        layoutPosition.screenId = -2L;
                        long folderId = LauncherProvider.createNewFolderAndAddIntoDB(context, layoutPosition, "",
                                -102, LauncherModel.sFolders);
                        // A non-positive id means creation failed, so the old id stays unmapped
                        // and its apps land on a screen.
                        if (folderId > 0) {
                            folderIdMap.put(((long) folder.folderId), Long.valueOf(folderId));
                            folderCellCounts.put(Long.valueOf(folderId), Integer.valueOf(0));
                            Log.i("HomeMigrateUtils", "change folderId " + folder.folderId + " to "
                                    + folderId);
                        }
                    } else {
                        // Any other folder is created in the next free screen cell under its own
                        // title; the cell is marked only if creation returns a positive id.
                        CellPosition blank = ScreenUtils.findEmptyCellPosition(2, occupiedCells);
                        layoutPosition.screenOrder = blank.screenOrder;
                        layoutPosition.cellX = blank.cellX;
                        layoutPosition.cellY = blank.cellY;
                        layoutPosition.screenId = ((long) (blank.screenOrder + 1));
                        long folderId = LauncherProvider.createNewFolderAndAddIntoDB(context, layoutPosition,
                                folder.title, LauncherModel.sFolders);
                        Log.i("HomeMigrateUtils", "addMigrateitemsIntoDB    addFolder  folderId: "
                                + folderId + "     addNewFolder  title = " + folder.title);
                        if (folderId > 0) {
                            ScreenUtils.updateOccupiedPosition(occupiedCells, (int) layoutPosition.screenId,
                                    layoutPosition.cellX, layoutPosition.cellY, true);
                            folderIdMap.put(((long) folder.folderId), Long.valueOf(folderId));
                            folderCellCounts.put(Long.valueOf(folderId), Integer.valueOf(0));
                            Log.i("HomeMigrateUtils", "change folderId " + folder.folderId + " to "
                                    + folderId);
                        }
                    }
                }
            }

            ContentValues[] valueArray = new ContentValues[values.size()];
            values.toArray(valueArray);
            LauncherModel.bulkInsert(context, Favorites.CONTENT_URI, valueArray);
            // nextGameCellX changes only if folder 4 was used in this pass, so insertRestApps
            // appends after the games placed here.
            if (folderCellCounts.containsKey(((long) 4))) {
                HomeMigrator.nextGameCellX = folderCellCounts.get(((long) 4)).intValue();
            }
        }
    }

    /**
     * Gives each queued pending ContentValues the next free cell, writing screen, cellX and cellY
     * into that same object and appending it to list. It then clears the queue so the items are
     * placed only once; maxScreen is passed unchanged to findEmptyCellPosition.
     */
    private static void placeExtraItems(Context context, ArrayList<ContentValues> list, int maxScreen,
            HashMap<Integer, Boolean[][]> occupiedCells) {
        List<ContentValues> pendingValues = HomeMigrateDataManager.getInstance().getPendingValues();
        CellPosition blank;
        ContentValues value;
        for (ContentValues pendingValue : pendingValues) {
            CellInfo layoutPosition = new CellInfo();
            //查找空置位置
            blank = ScreenUtils.findEmptyCellPosition(maxScreen, occupiedCells);
            //设置layoutPosition
            layoutPosition.screenOrder = blank.screenOrder;
            layoutPosition.cellX = blank.cellX;
            layoutPosition.cellY = blank.cellY;
            //设置layoutPosition的screenId
            layoutPosition.screenId = blank.screenOrder + 1;

            value = pendingValue;
            value.put("screen", layoutPosition.screenId);
            value.put("cellX", layoutPosition.cellX);
            value.put("cellY", layoutPosition.cellY);
            list.add(value);

            // Marking the cell at once makes the next pending value get a different cell.
            ScreenUtils
                    .updateOccupiedPosition(occupiedCells, (int)layoutPosition.screenId,
                            layoutPosition.cellX, layoutPosition.cellY, true);
        }
        HomeMigrateDataManager.getInstance().clearPendingValues();
    }

    /**
     * Writes every app still in uninstalledItems. Games go to folder 4 after those already there,
     * and other apps fill one folder that is created on demand, numbered from cellX 0. It then
     * deletes screen rows whose order lies past the last used screen and below maxScreen.
     */
    public static void insertRestApps(Context context, List<ComponentName> uninstalledItems,
            int maxScreen, HashMap<Integer, Boolean[][]> occupiedCells) {
        int cellX = 0;
        int parent = 0;
        boolean folderCreated = false;
        boolean createFolder = true;
        CellInfo layoutPosition = new CellInfo();
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        // When the only leftover is the MiHome package, createFolder is false, so no folder is
        // made and that entry is written only if it counts as a game.
        if ((uninstalledItems.size() == 1) && (uninstalledItems.get(0) != null)) {
            String packageName = uninstalledItems.get(0).getPackageName();
            if (packageName.equals(HomeMigrator.mihomePackage)) {
                createFolder = false;
            }
        }

        for(ComponentName component: uninstalledItems) {
            if (!GameDateManager.getInstance().isGame(context, component.getPackageName())) {
                if (createFolder) {
                    // The folder is created at the first non-game app, so when there is none, no
                    // empty folder is made and no cell is used.
                    if (!folderCreated) {
                        folderCreated = true;
                        CellPosition blank = ScreenUtils.findEmptyCellPosition(2, occupiedCells);
                        layoutPosition.screenOrder = blank.screenOrder;
                        layoutPosition.cellX = blank.cellX;
                        layoutPosition.cellY = blank.cellY;
                        layoutPosition.screenId = blank.screenOrder + 1;

                        if (CommonConstants.IS_DEBUG) {
                            Log.i("HomeMigrateUtils", "addRestAppsIntoDB ======================"
                                    + "=================================");
                            ScreenUtils.printOccuiped(occupiedCells);
                            Log.i("HomeMigrateUtils", "addRestAppsIntoDB screenOrder = "
                                    + layoutPosition.screenOrder + ", cellX = "
                                    + layoutPosition.cellX + ", cellY = " + layoutPosition.cellY);
                        }

                        // The returned long id is narrowed to int and later stored as a String
                        // container value.
                        parent = (int) LauncherProvider.createNewFolderAndAddIntoDB(context,
                                layoutPosition, "com.miui.selterix:string/default_folder_title_other_apps",
                                LauncherModel.sFolders);
                        ScreenUtils.updateOccupiedPosition(occupiedCells, (int)layoutPosition.screenId,
                                layoutPosition.cellX, layoutPosition.cellY, true);
                    }

                    // cellX counts the apps in the new folder: 0, 1, 2 in list order.
                    layoutPosition.cellX = cellX++;
                    layoutPosition.cellY = 0;
                    ContentValues value = LauncherProvider.buildValuesForInsert(context, component,
                            layoutPosition);
                    value.put("container", Integer.toString(parent));
                    value.remove("screen");
                    values.add(value);
                }
            } else {
                // Continues from the count left by insertMigratedItems; after 3 games there, the
                // first game here gets cellX 3.
                layoutPosition.cellX = nextGameCellX ++;
                layoutPosition.cellY = 0;
                ContentValues value = LauncherProvider.buildValuesForInsert(context, component,
                        layoutPosition);
                value.put("container", Integer.toString(4));
                value.remove("screen");
                values.add(value);
            }
        }

        if (values.size() > 0) {
            ContentValues[] valueArray = new ContentValues[values.size()];
            values.toArray(valueArray);
            LauncherModel.bulkInsert(context, Favorites.CONTENT_URI, valueArray);
        }

        // remove the unused screens after the last occupied one
        CellPosition blank = ScreenUtils.findEmptyCellPosition(3, occupiedCells);
        // The first free cell, searched with argument 3, shows where content ends. If it is cell
        // (0,0), that screen is empty, so the last used screen is the one before it.
        int screenOrder = blank.screenOrder;
        if ((blank.cellX == 0) && (blank.cellY == 0)) {
            screenOrder -= 1;
        }

        ContentResolver resolver = context.getContentResolver();
        String where = null;
        // For example, with the first free cell at screenOrder 2, cell (0,0), and maxScreen 4,
        // screenOrder becomes 1 and the rows with screenOrder 2 and 3 are deleted.
        for (int n = screenOrder + 1; n < maxScreen; n++) {
            where = "screenOrder=" + n;
            resolver.delete(Screens.CONTENT_URI, where, null);
        }
    }

    /**
     * Reads the boolean mihome_start from the MiHome package's mihome_start_flag preferences
     * through a package context. It returns false if the key is absent or the package is not
     * installed.
     */
    public static boolean hasMihomeStartFlag(Context context) {
        boolean flag = false;
        try {
            flag = context.createPackageContext(mihomePackage, Context.CONTEXT_IGNORE_SECURITY).
                    getSharedPreferences("mihome_start_flag",
                    Context.MODE_PRIVATE).
                    getBoolean("mihome_start", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
