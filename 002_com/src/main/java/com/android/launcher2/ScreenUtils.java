package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miui.home.prefs.UserPreferenceManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * The screens of the workspace and the cells their desktop items (container -100) take, as the
 * launcher database holds them: finding an empty cell for a new item, adding screens when the
 * items need them, and keeping the items of a package in step with what is installed.
 *
 * Occupancy maps are keyed by screen id (the "screen" column), each a [cellY][cellX] grid of the
 * ResConfig size.
 */
public class ScreenUtils {
    private static final String TAG = "Launcher.ScreenUtils";

    /** A row of the screens table; a list of them is in screen order, one screen per index. */
    public static class ScreenInfo {
        public long screenId;
        public int screenOrder;

        ScreenInfo(long screenId, int screenOrder) {
            this.screenId = screenId;
            this.screenOrder = screenOrder;
        }
    }

    public static ArrayList<ScreenInfo> loadScreens(SQLiteDatabase db) {
        ArrayList<ScreenInfo> screens = new ArrayList<ScreenInfo>();
        Cursor c = db.query("screens", new String[] { "_id" }, null, null, null, null, "screenOrder");
        try {
            while (c.moveToNext()) {
                screens.add(new ScreenInfo(c.getLong(0), screens.size()));
            }
        } finally {
            c.close();
        }
        return screens;
    }

    /** Appends screens until there is one of the given order. */
    public static void ensureEnoughScreensForCellLayout(Context context, SQLiteDatabase db,
            ArrayList<ScreenInfo> screens, int screenOrder) {
        while (screens.size() <= screenOrder) {
            ContentValues values = new ContentValues();
            values.put("screenOrder", screens.size());
            long id = db.insert("screens", null, values);
            screens.add(new ScreenInfo(id, screens.size()));
        }
    }

    /** Adds the screen that a just inserted desktop item names when it is missing. */
    public static void ensureEnoughScreensForItem(Context context, SQLiteDatabase db,
            ArrayList<ScreenInfo> screens, long itemId) {
        Cursor c = db.query("favorites", new String[] { "screen" }, "_id=? AND container=?",
                new String[] { String.valueOf(itemId), "-100" }, null, null, null);
        try {
            if (!c.moveToNext()) {
                return;
            }
            long screenId = c.getLong(0);
            for (ScreenInfo screen : screens) {
                if (screen.screenId == screenId) {
                    return;
                }
            }
            ContentValues values = new ContentValues();
            values.put("_id", screenId);
            values.put("screenOrder", screens.size());
            db.insert("screens", null, values);
            screens.add(new ScreenInfo(screenId, screens.size()));
        } finally {
            c.close();
        }
    }

    private static boolean[][] occupiedCells(SQLiteDatabase db, long screenId, long excludeId) {
        int countX = ResConfig.getCellCountX();
        int countY = ResConfig.getCellCountY();
        boolean[][] occupied = new boolean[countY][countX];
        Cursor c = db.query("favorites", new String[] { "cellX", "cellY", "spanX", "spanY" },
                "container=? AND screen=? AND _id!=?",
                new String[] { "-100", String.valueOf(screenId), String.valueOf(excludeId) }, null, null, null);
        try {
            while (c.moveToNext()) {
                for (int y = c.getInt(1); y < c.getInt(1) + Math.max(1, c.getInt(3)); y++) {
                    for (int x = c.getInt(0); x < c.getInt(0) + Math.max(1, c.getInt(2)); x++) {
                        if (x >= 0 && y >= 0 && x < countX && y < countY) {
                            occupied[y][x] = true;
                        }
                    }
                }
            }
        } finally {
            c.close();
        }
        return occupied;
    }

    /** The first free cell, row by row, that a spanX x spanY item fits in; null if none. */
    private static int[] findVacantCell(boolean[][] occupied, int spanX, int spanY) {
        for (int y = 0; y + spanY <= occupied.length; y++) {
            for (int x = 0; x + spanX <= occupied[y].length; x++) {
                boolean free = true;
                for (int j = y; j < y + spanY && free; j++) {
                    for (int i = x; i < x + spanX && free; i++) {
                        free = !occupied[j][i];
                    }
                }
                if (free) {
                    return new int[] { x, y };
                }
            }
        }
        return null;
    }

    /**
     * The first cell for a spanX x spanY item on the screens in order, a new screen at the end
     * when they are all full; null for an item larger than a screen.
     */
    public static CellInfo findEmptyCell(Context context, SQLiteDatabase db, ArrayList<ScreenInfo> screens,
            int spanX, int spanY) {
        if (spanX > ResConfig.getCellCountX() || spanY > ResConfig.getCellCountY()) {
            return null;
        }
        for (int order = 0; ; order++) {
            ensureEnoughScreensForCellLayout(context, db, screens, order);
            ScreenInfo screen = screens.get(order);
            int[] cell = findVacantCell(occupiedCells(db, screen.screenId, -1), spanX, spanY);
            if (cell != null) {
                CellInfo info = new CellInfo();
                info.cellX = cell[0];
                info.cellY = cell[1];
                info.spanX = spanX;
                info.spanY = spanY;
                info.screenId = screen.screenId;
                info.screenOrder = order;
                return info;
            }
        }
    }

    /** Puts the screen and cell of the first empty place for the item into values. */
    public static boolean fillEmptyCell(Context context, SQLiteDatabase db, ArrayList<ScreenInfo> screens,
            ContentValues values) {
        Integer spanX = values.getAsInteger("spanX");
        Integer spanY = values.getAsInteger("spanY");
        CellInfo cell = findEmptyCell(context, db, screens, spanX == null ? 1 : spanX, spanY == null ? 1 : spanY);
        if (cell == null) {
            return false;
        }
        values.put("screen", cell.screenId);
        values.put("cellX", cell.cellX);
        values.put("cellY", cell.cellY);
        return true;
    }

    /** Moves a desktop item that shares a cell with another one to an empty cell; false if it can't. */
    public static boolean verifyItemPosition(SQLiteDatabase db, long itemId) {
        Cursor c = db.query("favorites", new String[] { "screen", "cellX", "cellY", "spanX", "spanY" },
                "_id=? AND container=?", new String[] { String.valueOf(itemId), "-100" }, null, null, null);
        try {
            if (!c.moveToNext()) {
                return true;
            }
            boolean[][] occupied = occupiedCells(db, c.getLong(0), itemId);
            int spanX = Math.max(1, c.getInt(3));
            int spanY = Math.max(1, c.getInt(4));
            boolean clash = false;
            for (int y = c.getInt(2); y < c.getInt(2) + spanY; y++) {
                for (int x = c.getInt(1); x < c.getInt(1) + spanX; x++) {
                    clash |= y < 0 || x < 0 || y >= occupied.length || x >= occupied[0].length || occupied[y][x];
                }
            }
            if (!clash) {
                return true;
            }
            ContentValues values = new ContentValues();
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            if (!fillEmptyCell(null, db, loadScreens(db), values)) {
                return false;
            }
            db.update("favorites", values, "_id=?", new String[] { String.valueOf(itemId) });
            return true;
        } finally {
            c.close();
        }
    }

    private static String packageOf(String intentUri) {
        if (intentUri == null) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            ComponentName component = intent.getComponent();
            return component != null ? component.getPackageName() : intent.getPackage();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Ids and intents of the applications and shortcuts that start the package. */
    private static HashMap<Long, String> itemsOfPackage(SQLiteDatabase db, String packageName) {
        HashMap<Long, String> items = new HashMap<Long, String>();
        Cursor c = db.query("favorites", new String[] { "_id", "intent" }, "itemType IN (0,1)",
                null, null, null, null);
        try {
            while (c.moveToNext()) {
                if (packageName.equals(packageOf(c.getString(1)))) {
                    items.put(c.getLong(0), c.getString(1));
                }
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** Deletes every application and shortcut of the package. */
    public static void removePackage(Context context, SQLiteDatabase db, String packageName) {
        for (long id : itemsOfPackage(db, packageName).keySet()) {
            db.delete("favorites", "_id=?", new String[] { String.valueOf(id) });
        }
    }

    /**
     * Brings the items of a changed package in step with its launcher activities: an activity
     * without an item gets one in an empty cell; an item whose activity is gone is deleted,
     * unless keepItem.
     */
    public static void updateHomeScreen(Context context, SQLiteDatabase db, ArrayList<ScreenInfo> screens,
            String packageName, Boolean keepItem) {
        HashMap<Long, String> items = itemsOfPackage(db, packageName);
        ArrayList<ComponentName> present = new ArrayList<ComponentName>();
        for (String intentUri : items.values()) {
            try {
                present.add(Intent.parseUri(intentUri, 0).getComponent());
            } catch (URISyntaxException e) {
            }
        }
        ArrayList<ComponentName> activities = new ArrayList<ComponentName>();
        for (ResolveInfo info : findActivitiesForPackage(context, packageName)) {
            activities.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        if (!Boolean.TRUE.equals(keepItem)) {
            for (java.util.Map.Entry<Long, String> item : items.entrySet()) {
                try {
                    ComponentName component = Intent.parseUri(item.getValue(), 0).getComponent();
                    if (component != null && !activities.contains(component)) {
                        db.delete("favorites", "_id=?", new String[] { String.valueOf(item.getKey()) });
                    }
                } catch (URISyntaxException e) {
                }
            }
        }
        for (ResolveInfo info : findActivitiesForPackage(context, packageName)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (present.contains(component)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(component).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ContentValues values = new ContentValues();
            values.put("title", info.loadLabel(context.getPackageManager()).toString());
            values.put("intent", intent.toUri(0));
            values.put("container", -100);
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            // Not launched yet: the icon shows it is new.
            values.put("launchCount", 0);
            if (fillEmptyCell(context, db, screens, values)) {
                db.insert("favorites", null, values);
            }
        }
    }

    public static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Caches the labels of the launcher activities installed now. */
    public static void updateInstalledComponentsArg(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        UserPreferenceManager.cacheAppLabels(context,
                context.getPackageManager().queryIntentActivities(intent, 0), context.getPackageManager());
    }

    /** The cells of the desktop items on screens 1 to maxScreenCount. */
    public static HashMap<Integer, Boolean[][]> getOccupiedPosition(Context context, int maxScreenCount) {
        HashMap<Integer, Boolean[][]> occupied = new HashMap<Integer, Boolean[][]>();
        for (int screen = 1; screen <= maxScreenCount; screen++) {
            occupied.put(screen, emptyGrid());
        }
        Cursor c = context.getContentResolver().query(LauncherSettings.CONTENT_URI,
                new String[] { "screen", "cellX", "cellY", "spanX", "spanY" }, "container=?",
                new String[] { "-100" }, null);
        if (c == null) {
            return occupied;
        }
        try {
            while (c.moveToNext()) {
                int screen = c.getInt(0);
                if (screen < 1 || screen > maxScreenCount) {
                    continue;
                }
                for (int y = 0; y < Math.max(1, c.getInt(4)); y++) {
                    for (int x = 0; x < Math.max(1, c.getInt(3)); x++) {
                        updateOccupiedPosition(occupied, screen, c.getInt(1) + x, c.getInt(2) + y, true);
                    }
                }
            }
        } finally {
            c.close();
        }
        return occupied;
    }

    private static Boolean[][] emptyGrid() {
        Boolean[][] grid = new Boolean[ResConfig.getCellCountY()][ResConfig.getCellCountX()];
        for (Boolean[] row : grid) {
            java.util.Arrays.fill(row, Boolean.FALSE);
        }
        return grid;
    }

    /** Gives every screen from 1 to the highest one in the map a grid, empty where it had none. */
    public static void initOccupiedPosition(HashMap<Integer, Boolean[][]> occupied) {
        int max = occupied.isEmpty() ? 0 : new TreeSet<Integer>(occupied.keySet()).last();
        for (int screen = 1; screen <= max; screen++) {
            if (occupied.get(screen) == null) {
                occupied.put(screen, emptyGrid());
            }
        }
    }

    public static void updateOccupiedPosition(HashMap<Integer, Boolean[][]> occupied, int screen,
            int cellX, int cellY, boolean value) {
        Boolean[][] grid = occupied.get(screen);
        if (grid == null) {
            grid = emptyGrid();
            occupied.put(screen, grid);
        }
        if (cellY >= 0 && cellY < grid.length && cellX >= 0 && cellX < grid[cellY].length) {
            grid[cellY][cellX] = value;
        }
    }

    /**
     * The first free cell on the screens from startScreen on, row by row; a new screen after the
     * last when all are full. Its screenOrder is the screen's key less one.
     */
    public static CellPosition findEmptyCellPosition(int startScreen, HashMap<Integer, Boolean[][]> occupied) {
        int screen = startScreen;
        while (true) {
            CellPosition position = findEmptyCellPosition(screen, occupied, true);
            if (position.cellX >= 0) {
                return position;
            }
            screen++;
        }
    }

    /** With onlyThisScreen, the first free cell of that screen, or cellX and cellY -1 when it is full. */
    public static CellPosition findEmptyCellPosition(int screen, HashMap<Integer, Boolean[][]> occupied,
            boolean onlyThisScreen) {
        if (!onlyThisScreen) {
            return findEmptyCellPosition(screen, occupied);
        }
        CellPosition position = new CellPosition();
        position.screenOrder = screen - 1;
        Boolean[][] grid = occupied.get(screen);
        if (grid == null) {
            grid = emptyGrid();
            occupied.put(screen, grid);
        }
        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid[y].length; x++) {
                if (!Boolean.TRUE.equals(grid[y][x])) {
                    position.cellX = x;
                    position.cellY = y;
                    return position;
                }
            }
        }
        return position;
    }

    public static void printOccuiped(HashMap<Integer, Boolean[][]> occupied) {
        for (Integer screen : new TreeSet<Integer>(occupied.keySet())) {
            StringBuilder sb = new StringBuilder("screen " + screen + ":");
            for (Boolean[] row : occupied.get(screen)) {
                sb.append('\n');
                for (Boolean cell : row) {
                    sb.append(Boolean.TRUE.equals(cell) ? 'X' : '.');
                }
            }
            Log.i(TAG, sb.toString());
        }
    }
}
