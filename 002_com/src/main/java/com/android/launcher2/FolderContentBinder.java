/*
 * Takes every item of a folder out onto the workspace. It finds the first vacant cell and a target
 * screen, then places the items left to right and top to bottom, carrying on to later screens when
 * one fills up. All the position changes are written to the settings provider in one batch. The
 * folder is then emptied and finishRunnable is posted to mHandler. Icons that land on the target
 * screen are kept invisible in folderViews, and createOvershootAnimation builds the translate
 * animations with an overshoot.
 */
package com.android.launcher2;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class FolderContentBinder {
    Launcher launcher;
    private int cellCountX;
    private int cellCountY;
    /**
     * Screen id chosen by FolderDbHelper for the folder's items; also used for any items that run
     * past the last known screen.
     */
    long containerId;
    CellLayout cellLayout;
    Workspace workspace;
    /**
     * Icons placed on the containerId screen, hidden when added.
     */
    ArrayList<View> folderViews;
    private final int animationStep;
    int pageIndex;
    private Folder mFolder;
    private Runnable finishRunnable;
    final Handler mHandler;

    public FolderContentBinder(final Context context, final FolderInfo folderInfo, final Folder mFolder) {
        this.folderViews = new ArrayList<>();
        this.workspace = null;
        this.cellCountX = ResConfig.getCellCountX();
        this.cellCountY = ResConfig.getCellCountY();
        this.animationStep = 1;
        this.finishRunnable = new ContentBinderRunnable(this);
        this.mHandler = new ContentBinderHandler(this);
        // context must be a Launcher; any other Context throws ClassCastException here.
        this.launcher = (Launcher) context;
        (this.mFolder = mFolder).setLauncher(this.launcher);
        this.mFolder.setFolderInfo(folderInfo);
        this.mFolder.resetIconsVisibility();
    }

    /**
     * Reads contents.get(0) before checking the count, so folderInfo must hold at least one item.
     */
    public void addItemsToFolder(final FolderInfo folderInfo) {
        final ShortcutInfo shortcutInfo = new ShortcutInfo();
        this.workspace = this.launcher.getWorkspace();
        final DatabaseHelper databaseHelper = ((LauncherApplication) this.launcher.getApplication()).getDatabaseHelper();
        final SQLiteDatabase database = databaseHelper.getDatabase();
        final ArrayList<ItemPosition> screens = ItemQueries.loadScreens(database);
        final CellLayoutInfo vacantCell = ItemQueries.findVacantCell(this.launcher, database, screens, 1, 1);
        this.containerId = FolderDbHelper.computeTargetScreenId(this.launcher, folderInfo.count(), vacantCell, screens, database);
        // If the target screen is not yet on the workspace, an empty screen is added before any
        // icon is placed.
        if (this.workspace.getScreenIndexById(this.containerId) < 0) {
            this.workspace.addEmptyScreen(false);
        }
        int n = 0;
        int selectedCellX = 0;
        int selectedCellY = 0;
        long screenId = 0L;
        int screenIndex = 0;
        final ArrayList<ContentProviderOperation> list = new ArrayList<>();
        // Place the items one after another, starting at the first vacant cell and wrapping to the next screen
        while (true) {
            if (n == 0) {
                selectedCellX = vacantCell.cellX;
                selectedCellY = vacantCell.cellY;
                screenId = vacantCell.screenId;
                screenIndex = vacantCell.screenIndex;
            }
            else if (selectedCellX < this.cellCountX - 1) {
                selectedCellX++;
            }
            else {
                selectedCellX = 0;
                if (selectedCellY < this.cellCountY - 1) {
                    selectedCellY++;
                }
                else {
                    selectedCellY = 0;
                    screenIndex++;
                    screenId = screenIndex < screens.size() ? screens.get(screenIndex).screenId : this.containerId;
                }
            }
            final ShortcutInfo shortcutInfo2 = folderInfo.contents.get(n);
            shortcutInfo2.cellX = selectedCellX;
            shortcutInfo2.cellY = selectedCellY;
            shortcutInfo2.screenId = screenId;
            // The same -100 container value is written into the move operation below, so the model
            // and database agree.
            shortcutInfo2.container = -100L;
            final ItemIcon itemView = this.launcher.createItemIcon(this.workspace.getCurrentCellLayout(), shortcutInfo2);
            this.workspace.addInScreen(itemView, screenId, selectedCellX, selectedCellY, 1, 1, false);
            // Operations are collected and applied once after the loop, not one database write per
            // item.
            list.add(LauncherModel.makeMoveItemOperation(shortcutInfo2, -100L, screenId, selectedCellX, selectedCellY));
            if (shortcutInfo2.screenId == this.containerId) {
                this.folderViews.add(itemView);
                // Visibility 4 is View.INVISIBLE: the icon keeps its cell and layout but is not
                // drawn.
                itemView.setVisibility(4);
            }
            if (++n >= folderInfo.count()) {
                break;
            }
        }
        if (!list.isEmpty()) {
            LauncherModel.applyBatch(this.launcher, "com.miui.selterix.launcher2.settings", list);
            databaseHelper.notifyChanged();
        }
        // The folder is emptied only after the batch has been applied and the change notified.
        folderInfo.clearItems();
        folderInfo.notifyDataSetChanged();
        // Posting defers finishRunnable to a later turn of the handler's message loop, after the
        // icons added above.
        this.mHandler.post(this.finishRunnable);
    }

    /**
     * The arguments run in TranslateAnimation order: from x, to x, from y, to y.
     * OvershootInterpolator with tension 1.0 carries the motion slightly past the end before
     * settling back.
     */
    final AnimationSet createOvershootAnimation(final float n, final float n2, final float n3, final float n4, final long duration) {
        final AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(n, n2, n3, n4));
        set.setDuration(duration);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        return set;
    }
}
