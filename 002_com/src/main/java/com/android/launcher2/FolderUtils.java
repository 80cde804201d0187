/*
 * Keeps a launcher folder's contents in step with a given list of shortcuts, both on screen and in
 * the favorites database. updateFolderComponent is the entry point. getRemovedAppsList picks the
 * folder items whose intent is absent from the list, and these are laid out on the desktop from
 * the first empty cell, with getLastScreenId making sure enough screens exist. List entries not
 * yet in the folder are loaded from the database, taken off their old place through removeView or
 * the cell layout, and appended. Afterwards the folder either gets its trailing edit placeholder
 * or, when the list is empty, is closed and its icon deleted by a posted runnable.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import miui.mihome.content.res.BitmapUtils;

public class FolderUtils {
    /** The folder view now showing one of these folders, or null when none is open. */
    static Folder getOpenFolder(HashMap<Long, FolderInfo> folders) {
        // HashMap iteration order is unspecified, so if several folders are marked opened, the
        // first one met wins; the result comes from the launcher's folder cling, not from the
        // FolderInfo itself.
        for (FolderInfo info : folders.values()) {
            if (info.opened && info.listener instanceof FolderIcon
                    && ((FolderIcon) info.listener).mLauncher != null) {
                return ((FolderIcon) info.listener).mLauncher.getFolderCling().getFolder();
            }
        }
        return null;
    }

    Launcher mLauncher;
    FolderInfo mInfo;
    private Folder mFolder;
    /**
     * Grid size is read once when the class loads and is shared by all instances; the cell
     * arithmetic below treats cells as row-major, numbered cellX + cellY * mCellCountX.
     */
    private static int mCellCountX = ResConfig.getCellCountX();
    private static int mCellCountY = ResConfig.getCellCountY();
    /**
     * Edit-placeholder icon, built lazily on first use in createEditFolderShortcut and then reused
     * for every folder.
     */
    private static BitmapDrawable sEditIcon = null;

    /**
     * Resolves the launcher from the application context and hands it and the folder info to the
     * folder view; mLauncher must be set before updateFolderComponent or the removal runnable
     * runs.
     */
    public FolderUtils(Context context, FolderInfo info, Folder folder) {
        mLauncher = LauncherApplication.getLauncherApp(context
                .getApplicationContext()).getLauncher();
        mFolder = folder;
        mFolder.setLauncher(mLauncher);
        mFolder.setFolderInfo(info);
        mInfo = info;
    }

    /**
     * Works out which screen the last of appCount items lands on when they fill cells in row-major
     * order from cell, creating screens up to it as needed. Example on a 4x4 grid: cell (2,3)
     * leaves 16 - (2 + 12) = 2 free cells; 5 apps need 3 more, ceil(3/16) = 1, so the answer is
     * the screen one after cell.screenOrder.
     */
    public static long getLastScreenId(Context context, int appCount,
            CellInfo cell, ArrayList<ScreenUtils.ScreenInfo> screens, SQLiteDatabase db) {
        int startScreen = cell.screenOrder;
        int screen = startScreen;
        int EmptyCellsOfOneScreen = mCellCountX * mCellCountY;
        int EmptyCells = EmptyCellsOfOneScreen
                - (cell.cellX + cell.cellY * mCellCountX);
        if (EmptyCells < appCount) {
            screen = (int) (startScreen + Math.ceil((double) (appCount - EmptyCells)
                    / EmptyCellsOfOneScreen));
        }
        // Ensure that there are enough screens
        for (int i = startScreen; i <= screen; i++) {
            ScreenUtils.ensureEnoughScreensForCellLayout(context, db, screens, i);
        }
        return screens.get(screen).screenId;
    }

    /**
     * Both halves key on intent equality: folder items missing from removeShortcuts go to the
     * desktop, and removeShortcuts entries missing from the folder are pulled in. The list is
     * rewritten in place with the loaded shortcuts.
     */
    public void updateFolderComponent(FolderInfo folderInfo,
            ArrayList<ShortcutInfo> removeShortcuts) {
        ArrayList<ShortcutInfo> removeFolderShortcuts = getRemovedAppsList(removeShortcuts,
                folderInfo);
        Workspace workspace = mLauncher.getWorkspace();

        // First to deal with removed shortcuts
        int removeCount = removeFolderShortcuts.size();
        if (removeCount > 0) {
            ArrayList<ShortcutInfo> removeInfo = new ArrayList<ShortcutInfo>();
            LauncherProvider provider = LauncherApplication
                    .getLauncherApp(mLauncher.getApplication())
                    .getLauncherProvider();
            SQLiteDatabase db = provider.getDatabase();
            ArrayList<ScreenUtils.ScreenInfo> screens = ScreenUtils.loadScreens(db);
            // The folder's own favorites row is deleted only when every folder item is leaving and
            // nothing is coming in, since the folder then ends up empty.
            if (removeCount == folderInfo.count() && removeShortcuts.isEmpty())
                db.delete("favorites", "_id = ?", new String[] {String.valueOf(folderInfo.id)});

            // Find the first empty cell on the workspace for the apps
            CellInfo cellPosition = ScreenUtils.findEmptyCell(mLauncher, db, screens, 1, 1);
            long lastScreenId = getLastScreenId(mLauncher, removeCount, cellPosition, screens, db);
            // A negative index means getLastScreenId added screens the workspace has not loaded
            // yet, so they are reloaded before icons are placed on them.
            int lastOpenId = workspace.getScreenIndexById(lastScreenId);

            if (lastOpenId < 0) {
                workspace.loadScreens(false);
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            boolean hasEmptyCell = true;
            int cellX = 0;
            int cellY = 0;
            long screenId = 0;
            int screenOrder = 0;
            // The first item takes the empty cell found above; each later one steps right, then
            // down to the start of the next row, then to cell (0,0) of the next screen in order.
            // For example, on a 4x4 grid the item after (3,3) goes to (0,0) on screenOrder + 1.
            for (int i = 0; i < removeCount; i++) {
                if (hasEmptyCell) {
                    cellX = cellPosition.cellX;
                    cellY = cellPosition.cellY;
                    screenId = cellPosition.screenId;
                    screenOrder = cellPosition.screenOrder;
                    hasEmptyCell = false;
                } else {
                    if (cellX < mCellCountX - 1) {
                        cellX++;
                    } else if (cellY < mCellCountY - 1) {
                        cellX = 0;
                        cellY++;
                    } else {
                        cellX = 0;
                        cellY = 0;
                        screenOrder++;
                        screenId = screens.get(screenOrder).screenId;
                    }
                }
                ShortcutInfo info = new ShortcutInfo();
                info = removeFolderShortcuts.get(i);
                info.cellX = cellX;
                info.cellY = cellY;
                info.screenId = screenId;
                info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
                // The view is created and placed right away, while the database move is only
                // queued in ops and written in one batch after the loop.
                workspace.addInScreen(mLauncher.createItemIcon(workspace.getCurrentCellLayout(), info),
                        info.screenId, info.cellX, info.cellY, 1, 1, false);
                ops.add(LauncherModel.makeMoveItemOperation(info,
                        LauncherSettings.Favorites.CONTAINER_DESKTOP, info.screenId, info.cellX, info.cellY));
                removeInfo.add(info);
            }

            if (!ops.isEmpty()) {
                // The batch goes to the provider authority given as a literal; the provider's
                // screens are reset only when some move was written.
                LauncherModel.applyBatch(mLauncher, "com.miui.selterix.launcher2.settings", ops);
                provider.resetScreens();
            }
            
            // Moved items leave the folder model only after they are on the desktop, and the
            // adapter then saves the new content positions.
            folderInfo.removeItems(removeInfo);
            folderInfo.getAdapter(mLauncher).saveContentPosition();
        }

        // Entries already in the folder (same intent) are left alone; each other entry is resolved
        // to its stored row, first by _id and, failing that, by its intent without the launcher
        // category, serialized with toUri(0).
        for (int i = 0; i < removeShortcuts.size(); i++) {
            if (!containShortcut(folderInfo, removeShortcuts.get(i))) {
                ShortcutInfo shortcut = new ShortcutInfo();
                Cursor cursor = mLauncher.getContentResolver().query(
                        LauncherSettings.Favorites.CONTENT_URI,
                        ItemInfo.ItemQuery.COLUMNS,
                        "favorites._id = '" + removeShortcuts.get(i).id + "'",
                        null, null);
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        shortcut.load(cursor);
                    } else {
                        if (cursor != null) {
                            // The first cursor is closed here because the variable is reassigned;
                            // the finally block then closes the second one.
                            cursor.close();
                        }
                        Intent intent = new Intent(removeShortcuts.get(i).intent);
                        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                        cursor = mLauncher
                                .getContentResolver()
                                .query(LauncherSettings.Favorites.CONTENT_URI,
                                        ItemInfo.ItemQuery.COLUMNS,
                                        "intent = ?",
                                        new String[] {intent.toUri(0)}, null);
                        if (cursor.moveToNext()) {
                            shortcut.load(cursor);
                        }
                    }
                    // A null intent means neither query found a row; otherwise the title from the
                    // caller's entry overrides the stored one.
                    if (shortcut.intent != null) {
                        shortcut.title = removeShortcuts.get(i).title;
                        // The old view is removed through removeView when the folder's container
                        // is -102L, otherwise straight from the desktop cell layout of the
                        // shortcut's stored screen, whose backup layout is cleared and screen
                        // layout refreshed.
                        if (folderInfo.container == -102L) {
                            removeView(mLauncher, shortcut);
                        } else {
                            CellLayout layout = workspace.getCellLayout(workspace
                                    .getScreenIndexById(shortcut.screenId));
                            layout.removeChild(shortcut);
                            layout.clearBackupLayout();
                            workspace.getCellScreen(
                                    workspace.getScreenIndexById(shortcut.screenId))
                                    .updateLayout();
                        }
                        // Setting cellX to the current count appends the shortcut after the last
                        // item; the database row moves into the folder with screen -1 and cellY 0.
                        shortcut.cellX = folderInfo.count();
                        LauncherModel.addOrMoveItemInDatabase(mLauncher, shortcut,
                                folderInfo.id, -1, shortcut.cellX, 0);
                        folderInfo.addItem(shortcut);
                        // The caller's entry is replaced by the loaded shortcut, so the list ends
                        // up holding database-backed items.
                        removeShortcuts.set(i, shortcut);
                    } else {
                        // A shortcut found by neither query is skipped. Later entries are still
                        // added and replaced.
                        continue;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // A non-empty list keeps the folder and adds its edit placeholder; an empty one leaves
        // nothing in the folder, so its icon is removed later via the handler.
        if (removeShortcuts.size() > 0) {
            createFolder(folderInfo, removeShortcuts);
        } else if (removeShortcuts.size() == 0) {
            folderInfo.notifyDataSetChanged();
            mHandle.post(mRemoveFolderIcon);
        }
    }

    public void createFolder(FolderInfo folderInfo,
            ArrayList<ShortcutInfo> removeShortcuts) {
        addEditFolderShortcut(mLauncher, folderInfo);
        folderInfo.notifyDataSetChanged();
    }

    /**
     * Handler bound to the looper of the thread that constructs this object; mRemoveFolderIcon
     * runs there.
     */
    Handler mHandle = new Handler();
    private Runnable mRemoveFolderIcon = new Runnable() {
        // Acts on mInfo, the folder given to the constructor, not on the folderInfo passed to
        // updateFolderComponent.
        public void run() {
            mLauncher.closeFolder();
            mInfo.getFolderIcon().deleteSelf();
        }
    };

    /**
     * Appends the placeholder only if the folder does not already end with one, building it once
     * and caching it on the FolderInfo for later calls.
     */
    public static void addEditFolderShortcut(Launcher launcher, FolderInfo folderInfo) {
        if (!folderInfo.hasTrailingPlaceholder()) {
            if (folderInfo.getPlaceholderItem() == null) {
                folderInfo.setPlaceholderItem(createEditFolderShortcut(launcher, folderInfo));
            }
            folderInfo.addItem(folderInfo.getPlaceholderItem());
        }
    }

    /**
     * The placeholder sits at the end of the folder (cellX equals the current count), carries item
     * flag 8 and uses the shared edit icon.
     */
    public static ShortcutInfo createEditFolderShortcut(Launcher launcher, FolderInfo folderInfo) {
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.cellX = folderInfo.count();
        shortcutInfo.cellY = 0;
        shortcutInfo.container = folderInfo.id;
        shortcutInfo.itemFlags = 8;
        if (sEditIcon == null) {
            // The resource id is a literal; its drawable is converted once and reused.
            int resId = 2130838439;
            sEditIcon = BitmapUtils.toIconDrawable((BitmapDrawable) launcher.getResources().getDrawable(
                    resId));
        }
        shortcutInfo.setIcon(sEditIcon);
        return shortcutInfo;
    }

    /**
     * Linear scan by intent equality; info.intent must not be null, since equals is called on it.
     */
    public boolean containShortcut(FolderInfo folder, ShortcutInfo info) {
        boolean exist = false;
        for (int i = 0; i < folder.count(); i++) {
            if (info.intent.equals(folder.getItem(i).intent)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Returns true when no list entry has the same intent, meaning the folder item is not wanted
     * any more; with an empty list every item counts as removed.
     */
    public boolean isRemoveFolderShortcut(ArrayList<ShortcutInfo> list, ShortcutInfo info) {
        for (ShortcutInfo shortcutInfo : list) {
            if (info.intent.equals(shortcutInfo.intent))
                return false;
        }
        return true;
    }

    /**
     * Keeps folder order; the cost is folder size times list size.
     */
    public ArrayList<ShortcutInfo> getRemovedAppsList(ArrayList<ShortcutInfo> list,
            FolderInfo folderInfo) {
        ArrayList<ShortcutInfo> removeFolderShortcuts = new ArrayList<ShortcutInfo>();
        for (int i = 0; i < folderInfo.count(); i++) {
            ShortcutInfo folderShortcut = folderInfo.getItem(i);
            if (isRemoveFolderShortcut(list, folderShortcut)) {
                removeFolderShortcuts.add(folderShortcut);
            }
        }
        return removeFolderShortcuts;
    }

    /**
     * Removes the shortcut's view from where its container says it lives: a desktop cell layout,
     * the hotseat (container -101L) or, for any other shortcut, its parent folder. Only the first
     * match is removed.
     */
    public void removeView(Launcher context, ItemInfo info) {
        Workspace workspace = context.getWorkspace();
        Intent intent = ((ShortcutInfo) info).intent;
        if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            CellLayout layout = workspace.getCellLayoutById(info.screenId);
            if (layout != null) {
                layout.removeChild(info);
            }
        } else if (info.container == -101L) {
            HotSeats seats = context.getHotSeats();
            boolean hasRemoved = false;
            // Hotseat views are scanned from the last screen down; a view matches when the full
            // intent strings are equal or both component names are present and equal.
            for (int i = seats.getScreenCount() - 1; i >= 0; i--) {
                View view = seats.getScreen(i);
                if (view.getTag() instanceof ShortcutInfo) {
                    Intent destIntent = ((ShortcutInfo) view.getTag()).intent;
                    if (destIntent != null && intent != null) {
                        ComponentName destCompinent = destIntent.getComponent();
                        ComponentName intentCompinent = intent.getComponent();
                        if (destIntent.toString().equals(intent.toString())
                                || (destCompinent != null && intentCompinent != null &&
                                        destCompinent.toString().equals(
                                                intentCompinent.toString()))) {
                            seats.removeView(view);
                            hasRemoved = true;
                            break;
                        }
                    }
                }
            }
            // Hotseat items are saved only if a view was actually removed.
            if (hasRemoved) {
                seats.saveItems();
            }
        } else if (info instanceof ShortcutInfo) {
            FolderInfo folder = context.getParentFolderInfo((ShortcutInfo) info);
            if (folder != null) {
                // Folder contents use the same match rule; entries without an intent are skipped,
                // and the folder is told to refresh even when nothing matched.
                for (ShortcutInfo shc : folder.contents) {
                    if (shc.intent == null) {
                        continue;
                    }
                    ComponentName destCompinent = shc.intent.getComponent();
                    ComponentName intentCompinent = intent.getComponent();
                    if (shc.intent.toString().equals(intent.toString())
                            || (destCompinent != null && intentCompinent != null && destCompinent
                                    .toString().equals(intentCompinent.toString()))) {
                        folder.removeItem(shc);
                        break;
                    }
                }
                folder.notifyDataSetChanged();
            }
        }
    }
}
