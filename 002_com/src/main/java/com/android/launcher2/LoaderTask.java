/*
 * Loads the launcher's home-screen data from the favorites provider on a background thread and
 * passes it to the UI through runnables posted on the model's handler. run drives the sequence: it
 * signals startLoading, loads and binds the workspace (hotseat, desktop and folder rows, each
 * dispatched by item type), lowers its priority, waits until the handler is idle, then queues
 * either first-launch icon placement or a missing-icon pass through runAfterLauncherLoadFinished,
 * and finally signals finishLoading. Loaded state lives in the shared LauncherModel: item lists,
 * the folder map, and the loaded-app and installed-component collections. The flags mStopped,
 * mLoadDataFinished and mWorkspaceLoaded let stopLocked cut a run short and let a later run bind
 * data that was already loaded. Every posted UI callback goes through tryGetCallbacks, so work
 * queued for a launcher that has since been replaced, or for a stopped task, is dropped.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.LauncherSettings.Favorites;
import com.android.launcher2.CellInfo;
import com.android.launcher2.CellPosition;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.mihome.game.GameDateManager;
import miui.mihome.migrate.HomeMigrateDataManager;
import miui.mihome.migrate.HomeMigrator;
import miui.mihome.t9.T9DatabaseHelper;
import miui.mihome.t9.T9SearchManager;

/**
 * Runs once per load request on the loader thread. Another thread can halt it through stopLocked.
 * At the end of run, the model's mLoaderTask is cleared only if it still points at this instance.
 */
class LoaderTask implements Runnable {

    Context mContext;
    final LauncherModel model;
    /**
     * Set by the idle runnable that waitForIdle posts; together with mStopped it ends that
     * method's wait loop.
     */
    boolean mLoadAndBindStepFinished;
    /**
     * Written by stopLocked from another thread and checked by every loop here, so a stopped task
     * abandons cursors, placement and binding early. tryGetCallbacks returns null while it is set,
     * and run clears it when it finishes.
     */
    boolean mStopped;
    private final PackageManager mManager;
    /**
     * True for the load started when the launcher starts. It keeps default thread priority during
     * the workspace step and selects first-launch icon placement instead of the missing-icon pass.
     */
    private boolean mIsLaunching;
    private final ContentResolver mContentResolver;

    /**
     * Only caches the resolver and package manager from the context; no work starts until run is
     * called.
     */
    LoaderTask(LauncherModel  launcherModel, Context context, boolean launching) {
        this.model = launcherModel;
        this.mContext = context;
        this.mIsLaunching = launching;
        this.mContentResolver = mContext.getContentResolver();
        this.mManager = mContext.getPackageManager();
    }

    /**
     * Blocks the loader thread until the model's handler has drained its queue, so the binding
     * runnables posted by bindWorkspace are handled before the icon work is scheduled. The wait
     * also ends when stopLocked sets mStopped and notifies, because this method and stopLocked use
     * the same monitor, the task itself.
     */
    private void waitForIdle() {
        synchronized (this) {
            final long workspaceWaitTime = SystemClock.uptimeMillis();

            // The post happens while this thread holds the task's monitor, and the idle runnable
            // takes the same monitor. Its notify therefore cannot run before this thread reaches
            // wait(), which releases the monitor.
            model.mHandler.postIdle(new Runnable() {
                public void run() {
                    synchronized (LoaderTask.this) {
                        mLoadAndBindStepFinished = true;
                        LoaderTask.this.notify();
                    }
                }
            });

            // Loops instead of waiting once, so a wake-up that leaves both flags false just waits
            // again; an interrupt is swallowed and the flags are re-checked.
            while (!mStopped && !mLoadAndBindStepFinished) {
                try {
                    this.wait();
                } catch (InterruptedException ex) {
                }
            }
            Log.i("Launcher.Model", "waited " + (SystemClock.uptimeMillis() - workspaceWaitTime)
                    + "ms for previous step to finish binding");
        }

    }

    boolean isLaunching() {
        return mIsLaunching;
    }

    /**
     * Creates favorites rows for every launcher activity that has none yet, on the first launch.
     * It rebuilds the installed-component list in first-run order, records which components
     * already have rows, and filters those out. The remainder goes to the migration importer when
     * migrated items exist, or to the grid placement below otherwise.
     */
    final void initializationIconsDb() {
        Log.i("Launcher.Model", "start initializing Icons Db");
        if (mStopped) {
            return;
        }

        // The order matters: buildLoadedApps must fill mLoadedApps before the filter loop reads
        // it. The true argument makes buildInstalledComponents skip the search-index rebuild on a
        // locale change.
        buildInstalledComponents(true);
        buildLoadedApps();
        // An empty list means no activity answered the launcher query; nothing is written and no
        // screens are trimmed.
        if (model.mInstalledComponents.size() == 0) {
            Log.e("Launcher.Model", "No main activity found, the system is so clean");
            return;
        }
        final List<ComponentName> components = new ArrayList<>();
        for (ComponentName cn : model.mInstalledComponents) {
            if (mStopped) {
                return;
            }
            // Skips components already queued and those with a database row, so each component
            // gets at most one new row even if the activity query listed it twice.
            if (!components.contains(cn) && !model.mLoadedApps.containsKey(cn)) {
                components.add(cn);
            }
        }
        if (HomeMigrateDataManager.getInstance().hasMigrateItems(mContext)) {
            HomeMigrator.initializeIconsDbForMigrate(mContext, components, model.mLoadedApps);
        } else {
            initializationIconsDb(mContext, components);
        }
    }

    /**
     * Writes a favorites row for each given component in one bulk insert, then deletes trailing
     * screens left empty. Non-game components take free cells in order, starting at screen order
     * 2; game packages go into container 4 in a single row. Once a free cell falls on screenId 4
     * or later and the free cells cannot hold every component, a folder is created in that cell,
     * and this component and all later non-game ones go into it.
     */
    private void initializationIconsDb(Context context, List<ComponentName> components) {
        if (components.isEmpty()) {
            return;
        }
        // The map is keyed by screen order, and each value is a grid read below as
        // isOccupied[y][x].
        HashMap<Integer, Boolean[][]> occupiedPosition =
            ScreenUtils.getOccupiedPosition(context, 4);
        ScreenUtils.initOccupiedPosition(occupiedPosition);
        int blankCount = 0;
        int reverseBlankCount = 0;
        int ScreenCount = occupiedPosition.size();
        // Counts free cells on screen orders 2 through the map's size. blankCount covers all of
        // them, and reverseBlankCount leaves out the last screen. Example: if screens 2 and 3 have
        // 5 and 16 free cells, blankCount is 21 and reverseBlankCount is 5. With 30 components, 30
        // - 21 > 0 turns useFolder on.
        for (int screenOrder = 2; screenOrder <= occupiedPosition.size(); screenOrder++) {
            Boolean[][] isOccupied = occupiedPosition.get(screenOrder);
            for (int y = 0; y < model.cellCountY; y++) {
                for (int x = 0; x < model.cellCountX; x++) {
                    if (!isOccupied[y][x]) {
                        if (screenOrder != ScreenCount) {
                            reverseBlankCount++;
                        }
                        blankCount++;
                    }
                }
            }
        }

        // Not enough free cells: the rest go into a folder.
        boolean useFolder = components.size() - blankCount > 0;

        // These calls reorder components before placement, because cells are handed out in list
        // order. The last call moves components that match mInputAndLauncher to the end, so they
        // get the last cells or folder slots.
        LauncherModel.putMarketInstalledFromInUpdatePackages(context);
        LauncherModel.putCommonAppsHeadInUpdatePackages(context, components, reverseBlankCount);
        putInputAndLauncherToLastInUpdatePackages(components);

        // screenId keeps the screen order of the folder's cell. cell is one object, overwritten
        // for every component. xInFolder and xInGame are the next free slot indexes in the folder
        // and in the game container.
        long screenId = 0;
        CellInfo cell = new CellInfo();
        int xInFolder = 0, xInGame = 0;
        int folderIndex = 0;
        boolean folderCreated = false;

        ArrayList<ContentValues> initOperList = new ArrayList<>();
        for (ComponentName component : components) {
            // Game packages skip the grid. Each takes the next slot in row 0 of container 4 and
            // uses no cell in the occupancy map.
            if (GameDateManager.getInstance().isGame(mContext, component.getPackageName())) {
                cell.cellX = xInGame++;
                cell.cellY = 0;
                ContentValues values = LauncherProvider.buildValuesForInsert(context, component, cell);
                values.put("screen", 3);
                values.put("container", 4);
                values.remove("screen");
                initOperList.add(values);
                continue;
            }
            // Until a folder exists, each component takes the first free cell from screen order 2
            // onward, and its screenId is that order plus one. Example: a free cell on screen
            // order 3 gives screenId 4. If useFolder is set, the folder is created in that cell,
            // this component becomes folder slot 0, and later non-game components take slots 1, 2
            // and so on.
            if (!folderCreated) {
                CellPosition cellPosition = ScreenUtils.findEmptyCellPosition(2, occupiedPosition);
                cell.screenOrder = cellPosition.screenOrder;
                cell.cellX = cellPosition.cellX;
                cell.cellY = cellPosition.cellY;
                cell.screenId = cellPosition.screenOrder + 1;
                if (cell.screenId >= 4 && useFolder) {
                    if (!folderCreated) {
                        folderIndex = (int)LauncherProvider.createNewFolderAndAddIntoDB(context,
                                cell, "com.miui.selterix:string/default_folder_title_other_apps",
                                LauncherModel.sFolders);
                        screenId = cell.screenOrder;
                        // Records the folder's cell in the occupancy map so later lookups,
                        // including the screen trimming after the insert, count it as used.
                        ScreenUtils.updateOccupiedPosition(
                                occupiedPosition, (int)cell.screenId, cell.cellX, cell.cellY, true);
                        folderCreated = true;
                    }
                    cell.cellX = xInFolder++;
                    cell.cellY = 0;
                } else {
                    // Records the cell as used before the next component asks for a free cell.
                    ScreenUtils.updateOccupiedPosition(
                            occupiedPosition, (int)cell.screenId, cell.cellX, cell.cellY, true);
                }

                ContentValues values = LauncherProvider.buildValuesForInsert(context, component, cell);
                // Folder members point at the folder id returned by createNewFolderAndAddIntoDB
                // and drop the screen column. Other rows go into container -100, the container
                // that the desktop query in loadWorkspace reads.
                if (cell.screenId >= 4 && useFolder) {
                    values.put("container", Integer.toString(folderIndex));
                    values.remove("screen");
                } else {
                    values.put("container", -100);
                }
                initOperList.add(values);
            } else {
                cell.screenOrder = (int)screenId;
                cell.cellX = xInFolder++;
                cell.cellY = 0;
                cell.screenId = cell.screenOrder + 1;
                ContentValues values = LauncherProvider.buildValuesForInsert(context, component, cell);
                values.put("container", Integer.toString(folderIndex));
                values.remove("screen");
                initOperList.add(values);
            }
        }

        ContentValues[] initValues = new ContentValues[initOperList.size()];
        initOperList.toArray(initValues);
        // Update workspace just once
        LauncherModel.bulkInsert(context, Favorites.CONTENT_URI, initValues);
        // Trims unused screens after placement. The first free cell from screen order 3 marks
        // where content ends, and if that cell is (0,0) its screen is treated as unused. Example:
        // a first free cell at order 3, (0,0) gives 2, so the screens row with screenOrder 3 is
        // deleted. A first free cell at order 3, (1,2) keeps 3, and the loop deletes nothing
        // because it stops before 4.
        CellPosition cellPosition = ScreenUtils.findEmptyCellPosition(3, occupiedPosition);
        int lastRemovedScreenOrder = cellPosition.screenOrder;
        if (cellPosition.cellX == 0 && cellPosition.cellY == 0) {
            lastRemovedScreenOrder--;
        }
        for (int i = lastRemovedScreenOrder + 1; i < 4; i++) {
            context.getContentResolver().delete(Screens.CONTENT_URI,
                    "screenOrder=" + i, null);
        }
        Log.i("Launcher.Model", "end initializing Icons Db");
    }

    /**
     * Moves components whose package or class name equals an entry of mInputAndLauncher to the end
     * of the list, keeping the others in their order. Matches are inserted at index 0, so they end
     * up in reverse of the order they were found. Example: entries [A, B] and components [x, a, y,
     * b], where a matches A and b matches B, collect [b, a] and leave [x, y, b, a].
     */
    private void putInputAndLauncherToLastInUpdatePackages(List<ComponentName> components) {
        ArrayList<ComponentName> arrayList = new ArrayList<>();
        for (int i = 0; i < LauncherModel.mInputAndLauncher.size(); i++) {
            for (ComponentName cn : components) {
                if (LauncherModel.mInputAndLauncher.get(i).equals(cn.getPackageName())
                        || LauncherModel.mInputAndLauncher.get(i).equals(cn.getClassName())) {
                    arrayList.add(0, cn);
                }
            }
        }
        for (ComponentName cn : arrayList) {
            components.remove(cn);
        }
        components.addAll(arrayList);
    }

    /**
     * Catches up on launcher activities that have no favorites row; run calls it on loads other
     * than the launching one. For each affected package it updates the home-screen database and
     * the all-apps list, then posts the removed and added lists and a final bindAppsChanged to the
     * UI. It relies on mInstalledComponents and mLoadedApps as the last loadWorkspace filled them.
     */
    final void loadAndBindMissingIcons() {
        if (mStopped) {
            return;
        }

        Callbacks oldCallbacks = null;
        if (model.mCallbacks != null) {
            oldCallbacks = model.mCallbacks.get();
        }
        if (oldCallbacks == null) {
            Log.e("Launcher.Model", "No callback to call back");
            return;
        }

        // An empty list means no activity answered the launcher query; the method returns before
        // posting anything, not even bindAppsChanged.
        if (model.mInstalledComponents.size() == 0) {
            Log.e("Launcher.Model", "No main activity found, the system is so clean");
            return;
        }

        // existPackages makes each package update once per pass even when it has several launcher
        // activities, since both updates below take a package name.
        Set<String> existPackages = new HashSet<String>();
        boolean dataChanged = false;
        for (ComponentName cn : model.mInstalledComponents) {
            if (mStopped) {
                return;
            }
            String pkgName = cn.getPackageName();
            final boolean added = !existPackages.contains(pkgName)
                    && !model.mLoadedApps.containsKey(cn);
            if (added) {
                // On a SQLiteException the package is not added to existPackages, so another
                // activity of the same package retries it later in this pass.
                try {
                    LauncherSettings.updateHomeScreen(mContext, cn.getPackageName());
                } catch (SQLiteException e) {
                    // database may not be ready yet
                    Log.i("Launcher.Model", "database didnot ready,ignore this package.");
                    continue;
                }
                synchronized (model.mAllAppsListLock) {
                    model.mAllAppsList.updatePackage(mContext, cn.getPackageName());
                }
                existPackages.add(pkgName);
                dataChanged = true;
            }
        }

        // Each list is copied and then cleared, so a change reaches the UI once. The copy goes to
        // the posted runnable, while onRemoveItems and onLoadShortcuts run on this thread right
        // away.
        if (!mStopped && model.mAllAppsList.removed.size() > 0) {
            final ArrayList<AllAppsList.RemoveInfo> removedApps =
                new ArrayList<AllAppsList.RemoveInfo>(model.mAllAppsList.removed);
            model.mAllAppsList.removed.clear();
            final Callbacks givenCallbacks = oldCallbacks;
            model.mHandler.post(new Runnable() {
                    public void run() {
                        Callbacks callbacks = tryGetCallbacks(givenCallbacks);
                        if (callbacks != null) {
                            callbacks.bindAppsRemoved(removedApps);
                        }
                    }
                });
            model.onRemoveItems(removedApps);
        }

        if (!mStopped && model.mAllAppsList.added.size() > 0) {
            final ArrayList<ShortcutInfo> addedApps =
                new ArrayList<ShortcutInfo>(model.mAllAppsList.added);
            model.mAllAppsList.added.clear();
            final Callbacks givenCallbacks = oldCallbacks;
            model.mHandler.post(new Runnable() {
                    public void run() {
                        Callbacks callbacks = tryGetCallbacks(givenCallbacks);
                        if (callbacks != null) {
                            callbacks.bindAppsAdded(addedApps);
                        }
                    }
                });
            model.onLoadShortcuts(addedApps);
        }

        // Posted whenever the pass gets this far, even with no changes, so the UI gets
        // bindAppsChanged and notifyUpdateLayoutInited(false) after every completed pass.
        final Callbacks oldCallbacksTmp = oldCallbacks;
        model.mHandler.post(new Runnable() {
                public void run() {
                    Callbacks callbacks = tryGetCallbacks(oldCallbacksTmp);
                    if (callbacks != null) {
                        callbacks.bindAppsChanged();
                        callbacks.notifyUpdateLayoutInited(false);
                    }
                }
            });
    }

    /**
     * Loads workspace rows unless data from an earlier loadWorkspace is still waiting to be bound,
     * then binds it. loadWorkspace sets mLoadDataFinished at its end and bindWorkspace clears it
     * at its end. A run stopped between the two steps therefore leaves loaded data that the next
     * run binds without reading the database again.
     */
    private void loadAndBindWorkspace() {
        // Load the workspace. use mLoadDataFinished to record whether this
        // stage have been executed.

        boolean loaded;
        // Use synchronized to avoid other initialization. When it is initializing
        // here, it must wait.
        synchronized (this) {
            // Reads and sets the flag in one step under the task's monitor; the previous value is
            // only logged.
            loaded = model.mWorkspaceLoaded;
            model.mWorkspaceLoaded = true;
        }
        Log.i("Launcher.Model", "loadAndBindWorkspace loaded=" + loaded);
        Log.i("Launcher.Model", "loadAndBindWorkspace mLoadDataFinished =" + model.mLoadDataFinished);
        if (!model.mLoadDataFinished) {
            loadWorkspace();
        }

        // A stopped run clears mWorkspaceLoaded and skips binding.
        if (mStopped) {
            model.mWorkspaceLoaded = false;
        } else {
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher-Start", "LoadTask finish loadWorkspace at time "
                        + (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
            // Bind the workspace
            bindWorkspace();
        }
    }

    /**
     * Each UI step is posted to model.mHandler in call order. startLoading, the bind calls from
     * bindWorkspace, and finishLoading therefore reach the UI in that order, each one checked by
     * tryGetCallbacks when it runs.
     */
    public void run() {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher-Start", "LoadTask start load runnable at time is: "
                    + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

        final long t = SystemClock.uptimeMillis();

        // set the thread priority
        synchronized (model.mLock) {
            // A launching load does the workspace step at default priority and drops to background
            // afterwards; any other load runs at background priority from the start.
            android.os.Process.setThreadPriority(mIsLaunching
                        ? Process.THREAD_PRIORITY_DEFAULT : Process.THREAD_PRIORITY_BACKGROUND);
        }
        model.mHandler.cancel();

        Callbacks oldCallbacks = null;
        // If the launcher's callbacks are gone, run returns here before loading anything;
        // mLoaderTask and the priority are left as they are.
        synchronized (model.mLock) {
            if (model.mCallbacks != null) {
                oldCallbacks = model.mCallbacks.get();
            }

            if (oldCallbacks == null) {
                // This launcher has exited and nobody bothered to tell us. Just bail.
                return;
            }

            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher-Start", "LoadTask start loading dailog is: "
                        + (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
            final Callbacks oldCb = oldCallbacks;
            model.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Callbacks callbacks = tryGetCallbacks(oldCb);
                    if (callbacks != null) {
                        callbacks.startLoading();
                    }
                }
            });
        }

        Log.i("Launcher.Model", "step 1: loading workspace");
        synchronized (model.mLock) {
            // mLock is held for the whole load-and-bind step. tryGetCallbacks takes the same lock,
            // so a UI runnable that checks callbacks during this step waits until it ends.
            loadAndBindWorkspace();
        }

        if (!mStopped) {
            // Whew! Hard work done.  Slow us down, and wait until the UI thread has
            // settled down.
            synchronized (model.mLock) {
                if (mIsLaunching) {
                    Log.i("Launcher.Model", "Setting thread priority to BACKGROUND");
                    android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
            // Lets the UI work through the binding runnables before the icon pass is scheduled;
            // returns early if stopLocked is called.
            waitForIdle();
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher-Start", "LoadTask before loadAndBindMissingIcons at time is: "
                        + (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
            Log.i("Launcher.Model", "step 2: before loading missing icons");

            synchronized (model.mLock) {
                // The icon job is built here and handed to runAfterLauncherLoadFinished instead of
                // running on this thread directly.
                Runnable r = new Runnable() {

                    public void run() {
                        long startTime = SystemClock.uptimeMillis();
                        Log.i("Launcher.Model",
                                "mIsLaunching" + mIsLaunching);
                        // On a launching load the favorite table is marked initialized, and icons
                        // are placed only while isIconDatabaseInitialized reports false. Any other
                        // load runs the missing-icon pass instead.
                        if (mIsLaunching) {
                            // Initialize Icons Db, it has not finished work when Launcher launches first time.
                               UserPreferenceManager.setFavoriteTableInitialized(mContext);
                            if (!UserPreferenceManager.isIconDatabaseInitialized(mContext, true)) {
                                    initializationIconsDb();
                            }
                        } else {
                            // load and bind miss icons as background job to avoid concurrent Exception
                            loadAndBindMissingIcons();
                        }
                        Log.i("Launcher.Model", "loadMissingIcons using " +
                                    (SystemClock.uptimeMillis() - startTime) + "ms");
                    }
                };
                model.runAfterLauncherLoadFinished(r);
            }
            Log.i("Launcher.Model", "finish loading using " + (SystemClock.uptimeMillis() - t) + " ms");

            // The callbacks are read again because the launcher may have gone during the wait. If
            // it has, finishLoading is not posted and run returns at once.
            synchronized (model.mLock) {
                Callbacks callbacks = null;
                if (model.mCallbacks != null) {
                    callbacks = model.mCallbacks.get();
                }
                if (callbacks == null) {
                    return;
                }
                final Callbacks oldCb = callbacks;
                model.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Callbacks callbacks = tryGetCallbacks(oldCb);
                            if (callbacks != null) {
                                callbacks.finishLoading();
                            }
                        }
                    });
            }
        }

        // Set the thread priority back.
        synchronized (model.mLock) {
            // Restores default priority, which the launching path or the background path lowered
            // earlier.
            android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }

        synchronized (model.mLock) {
            // If we are still the last one to be scheduled, remove ourselves.
            if (model.mLoaderTask == this) {
                model.mLoaderTask = null;
            }
            model.mLock.notifyAll(); // the work that waits for the load to finish (runAfterLauncherLoadFinished)
        }

        // Cleared last, so once the run ends tryGetCallbacks no longer refuses callbacks because
        // of a stop, and runnables from this run still in the queue can reach the UI.
        mStopped = false;
    }

    /**
     * Requests a stop. Every loop and posted runnable checks mStopped, and notify wakes
     * waitForIdle, which waits on this same monitor. A database query or delete already under way
     * is not interrupted.
     */
    public void stopLocked() {
        synchronized (this) {
            mStopped = true;
            this.notify();
        }
    }

    /**
     * Gets the callbacks object.  If we've been stopped, or if the launcher object
     * has somehow been garbage collected, return null instead. Pass in the Callbacks
     * object that was around when the deferred message was scheduled, and if there's
     * a new Callbacks object around then also return null.  This will save us from
     * calling onto it with data that will be ignored.
     */
    Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
        synchronized (model.mLock) {
            if (mStopped) {
            	Log.w("Launcher.Model", "mStopped = " + mStopped);
                return null;
            }

            if (model.mCallbacks == null) {
            	Log.w("Launcher.Model", "mCallbacks == null");
            	return null;
            }

            final Callbacks callbacks = model.mCallbacks.get();
            if (callbacks != oldCallbacks) {
            	Log.w("Launcher.Model", "callbacks != oldCallbacks, callbacks is "
                            + callbacks + ", oldCallbacks is " + oldCallbacks);
                return null;
            }
       	   // Reached only when callbacks equals oldCallbacks, so this rejects the case where both
       	   // are null.
       	   if (callbacks == null) {
               Log.w("Launcher.Model", "no mCallbacks");
               return null;
            }

            return callbacks;
        }
    }

    /**
     * Looks up or creates the FolderInfo under the row's id (column 0) through
     * findOrMakeUserFolder, fills it from the row, and resolves its title.
     */
    private void loadFolder(Cursor c, ArrayList<ItemInfo> invalidPositionItems) {
        long id = c.getLong(0);
        FolderInfo folderInfo = LauncherModel.findOrMakeUserFolder(LauncherModel.sFolders, id);
        folderInfo.load(c);
        CharSequence title = model.loadTitle(mContext, folderInfo.title);
        if (title != null) {
            folderInfo.title = title;
        }

        // Folder titles that are resource names are replaced by the localized string
        if (!TextUtils.isEmpty(folderInfo.title) && -1 == Character.digit(folderInfo.title.charAt(0), 10)) {
            int resourceId = mContext.getResources().getIdentifier(
                    folderInfo.title.toString(), null, null);
            if (resourceId != 0)
                folderInfo.title = mContext.getResources().getString(resourceId);
        }

        // A folder outside the grid, or one that fails ensureItemUniquePostiton (given the folder
        // item type 2), is queued for the screen -1 rewrite in loadWorkspace but is still loaded.
        if (isInvalidPosition(folderInfo)
                || !model.ensureItemUniquePostiton(mContext, folderInfo.id, 2)) {
            invalidPositionItems.add(folderInfo);
        }

        // Only desktop and hotseat folders become top-level items. Every folder is put into
        // sFolders so loadShortcut can attach its children.
        if (folderInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                || folderInfo.container == -101L) {
            model.mItems.add(folderInfo);
        }

        LauncherModel.sFolders.put(folderInfo.id, folderInfo);
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "load workspace/hotseat info = " + folderInfo);
        }
    }

    /**
     * Loads a widget row if the system still knows its widget id (column 9). Otherwise the row is
     * queued for deletion, except in safe mode, where it is kept.
     */
    private void loadAppWidget(Cursor c, ArrayList<Long> itemsToRemove,
            ArrayList<ItemInfo> invalidPositionItems) {
        final int appWidgetId = c.getInt(9);
        final long id = c.getLong(0);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        final AppWidgetProviderInfo provider = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (provider != null && (provider.provider != null)
                && (provider.provider.getPackageName() != null)) {
            final LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(appWidgetId);
            appWidgetInfo.id = id;
            appWidgetInfo.load(c);
            // packageName receives the provider's short component string, not just its package
            // name.
            appWidgetInfo.packageName = provider.provider.toShortString();

            // Widgets outside the desktop are skipped but not deleted.
            if (appWidgetInfo.container != -100L) {
                Log.e("Launcher.Model",
                        "Widget found where container != CONTAINER_DESKTOP -- ignoring!");
                return;
            }

            // A bad or conflicting position queues the widget for the screen -1 rewrite; it is
            // still added to mAppWidgets.
            if (isInvalidPosition(appWidgetInfo)
                    || !model.ensureItemUniquePostiton(mContext, appWidgetInfo.id, 4)) {
                invalidPositionItems.add(appWidgetInfo);
            }

            model.mAppWidgets.add(appWidgetInfo);
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher.Model", "load workspace info = " + appWidgetInfo);
            }
        } else {
            Log.e("Launcher.Model", "Deleting widget that isn't installed anymore: id="
                    + id + " appWidgetId=" + appWidgetId);
            if (!mManager.isSafeMode()) {
                itemsToRemove.add(id);
            }
        }
    }

    /**
     * Follows the pattern of loadAppWidget for gadgets. An id that GadgetFactory no longer knows
     * is queued for deletion outside safe mode. A known id is loaded, checked for position,
     * resized if needed, and added to mGadgets.
     */
    private void loadGadget(Cursor c, ArrayList<Long> itemsToRemove,
            ArrayList<ItemInfo> invalidPositionItems) {
        final int gadgetId = c.getInt(9);
        final long id = c.getLong(0);
        GadgetInfo info = GadgetFactory.getInfo(gadgetId);
        if (info == null) {
            if (!mManager.isSafeMode()) {
                itemsToRemove.add(id);
            }
        } else {
            final GadgetInfo gadgetInfo = new GadgetInfo(gadgetId);
            gadgetInfo.id = id;
            gadgetInfo.load(c);
            if (isInvalidPosition(gadgetInfo) ||
                    !model.ensureItemUniquePostiton(mContext, gadgetInfo.id, 5)) {
                invalidPositionItems.add(gadgetInfo);
            }
            // GadgetFactory.getInfo returned non-null for this id above, and updateGadgetSize
            // depends on that when it looks the id up again.
            updateGadgetSize(gadgetInfo);
            model.mGadgets.add(gadgetInfo);
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher.Model", "load workspace info = " + gadgetInfo);
            }
        }
    }

    /**
     * && binds tighter than ||, so this is (desktop and outside the grid) or (hotseat and outside
     * the hotseat row); an item in any other container always passes. Example: with 4 columns,
     * cellX 3 and spanX 2 reach 5 and fail. In the hotseat only cellX is checked, against 0 and
     * the hotseat count.
     */
    private boolean isInvalidPosition(ItemInfo info) {
        return info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                && ((info.cellX < 0 || info.cellX + info.spanX > ResConfig.getCellCountX())
                        || (info.cellY < 0 || info.cellY + info.spanY > ResConfig.getCellCountY()))
                        || info.container == -101L
                        && (info.cellX < 0 || info.cellX >= ResConfig.getHotseatCount());
    }

    /**
     * Shrinks the stored size to the gadget's required span only when the required span fits
     * inside the stored one in both directions; a gadget that needs more room keeps its stored
     * span. Example: stored 4x4 with required 4x2 resizes the row to 4x2 at the same cell, while
     * stored 2x2 with required 4x2 changes nothing.
     */
    private void updateGadgetSize(GadgetInfo info) {
        GadgetInfo requiredSize = GadgetFactory.getInfo(info.getGadgetId());
        if (requiredSize.spanX != info.spanX || requiredSize.spanY != info.spanY) {
            if (requiredSize.spanX <= info.spanX && requiredSize.spanY <= info.spanY) {
                LauncherModel.resizeItemInDatabase(mContext, info, info.cellX, info.cellY,
                        requiredSize.spanX, requiredSize.spanY);
            }
        }
    }

    /**
     * Loads one application row (type 0) or shortcut row (type 1) and decides whether to keep,
     * skip or delete it. A skipped row stays in the database; ids added to itemsToRemove are
     * deleted by loadWorkspace after all cursors are read.
     */
    private void loadShortcut(Cursor c, int type,
            ArrayList<Long> itemsToRemove, ArrayList<ItemInfo> invalidPositionItems) {
        ShortcutInfo info;
        String intentDescription = c.getString(1);
        Intent intent;
        try {
            // A row whose intent URI (column 1) does not parse is skipped, not deleted.
            intent = Intent.parseUri(intentDescription, 0);
        } catch (URISyntaxException e) {
            Log.w("Launcher.Model", "parse (" + c.getString(1)
                    + ") throw URISyntaxException in loadShortcut()");
            return;
        }

        // A type 1 row with column 19 set to 1 is skipped once its package (column 5) has an
        // installed launcher activity, as the log states.
        if (type == 1
                && (c.getInt(19) == 1)) {
            final String packageName = c.getString(5);
            for (ComponentName component : model.mInstalledComponents) {
                if (component.getPackageName().equals(packageName)) {
                    Log.d("Launcher.Model", "preset app(" + component + ") has installed");
                    return;
                }
            }
        }

        long id = c.getLong(0);
        if (type == 0) {
            ComponentName cn = intent.getComponent();
            // Application rows whose activity is not installed are handled three ways. The market
            // activity row is still loaded, and REMOVE_MARKET is cleared. The share activity row
            // is queued for deletion. Any other row is left alone, since the app may sit on
            // external storage.
            if (!model.mInstalledComponents.contains(cn)) {
                if (cn.getClassName().equals("com.xiaomi.market.ui.MarketMainTabActivity")) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("Launcher.Model", "add market to desktop.");
                    }
                    CommonConstants.REMOVE_MARKET = false;
                } else if (cn.getClassName().equals(
                        "com.android.launcher2.setting.ShareLauncherActivity")) {
                    itemsToRemove.add(id);
                } else {
                    Log.i("Launcher.Model", cn + " maybe on SDcard.");
                    return;
                }
            } else if (!model.ensureItemUniquePostiton(mContext, id, 0)) {
                Log.i("Launcher.Model", cn + " position conflict");
                return;
            }
        }

        if (type == 0) {
            info = model.getShortcutInfo(mManager, intent, mContext, c, 4, 2);

            // mLoadedApps keeps the first row loaded for each activity. The hotseat is read before
            // the desktop and folders, so a second row for the same activity gets a null info here
            // and is deleted below.
            if (info != null && model.mLoadedApps.containsKey(intent.getComponent())) {
                info = null;
            } else {
                model.mLoadedApps.put(intent.getComponent(), id);
            }
        } else {
            info = model.getShortcutInfo(intent, c, mContext, 3, 5, 6, 4, 2);
        }

        if (info != null) {
            info.intent = intent;
            info.load(c);
            if (isInvalidPosition(info)) {
                invalidPositionItems.add(info);
            }
            model.updateSavedIcon(mContext, info, c, 4);

            if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP ||
                    info.container == -101L) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i("Launcher.Model", "load workspace/hotseat info = " + info);
                }
                model.mItems.add(info);
            } else {
                // A folder member is attached by its container id through findOrMakeUserFolder, so
                // it does not matter whether the folder row has been read yet.
                LauncherModel.findOrMakeUserFolder(LauncherModel.sFolders, info.container).addItem(info);
            }
            model.onLoadShortcut(info);
        }

        if (info == null) {
            // Failed to load the shortcut, probably because the
            // activity manager couldn't resolve it (maybe the app
            // was uninstalled), or the db row was somehow screwed up.
            // Delete it.
            Log.e("Launcher.Model", "Error loading shortcut " + id + ", removing it");
            itemsToRemove.add(id);
        }
    }

    /**
     * Records the apps that already have an entry in the database.
     */
    private void buildLoadedApps() {
        // Matches application rows and rows with itemFlags 1, and maps each row's intent component
        // to its _id (column 0). A row with an unparsable intent is skipped. The loop stops early
        // on mStopped, and the finally block closes the cursor in every case.
        final ContentResolver contentResolver = mContentResolver;
        final Cursor c = contentResolver.query(
                LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                        "itemType=0 OR itemFlags=1",
                        null, null);
        try {
            while (!mStopped && c.moveToNext()) {
                Intent intent;
                try {
                    intent = Intent.parseUri(c.getString(1),
                            0);
                } catch (URISyntaxException e) {

                    Log.e("LauncherModel", "buildLoadedApps", e);
                    continue;
                }
                model.mLoadedApps.put(intent.getComponent(), c.getLong(0));
                if (CommonConstants.IS_DEBUG) {
                    Log.i("Launcher.Model", "app in database, " + intent.getComponent());
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Appends every launcher activity with a non-empty package and class name to
     * mInstalledComponents; it does not clear the collection first. On the launcher's first run,
     * the activities are first sorted by cached app title with a locale-aware Collator, which sets
     * the order in which they are added. When the locale string differs from the stored language,
     * cached titles are cleared and rebuilt; if firstLoad is false, the search index is also
     * rebuilt through T9SearchManager.
     */
    private void buildInstalledComponents(boolean firstLoad) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolves = AppUtils.queryActivities(mContext, mainIntent, 0, true);
        LauncherModel.adjustIntallApps(mContext, resolves);
        if (UserPreferenceManager.isLauncherFirstRun(mContext)) {
            UserPreferenceManager.cacheAppLabels(mContext, resolves, mManager);
            Collections.sort(resolves, new Comparator<ResolveInfo>() {
                private final Collator collator = Collator.getInstance();

                public final int compare(ResolveInfo a, ResolveInfo b) {
                    return this.collator.compare(
                            UserPreferenceManager.getAppTitle(mContext, a, mManager),
                                    UserPreferenceManager.getAppTitle(mContext, b, mManager));
                }
            });
        }

        // re-cache the application labels when the locale has changed
        String localProvider = mContext.getResources().getConfiguration().locale.toString();
        String sPrevLanguage = UserPreferenceManager.getLanguage(mContext);
        if (!localProvider.equals(sPrevLanguage)) {
            if (!firstLoad) {
                T9DatabaseHelper helper = new T9DatabaseHelper(mContext.getApplicationContext());
                helper.getWritableDatabase();
                T9SearchManager instance = T9SearchManager.getInstance();
                instance.rebuild();
            }
            UserPreferenceManager.clearAppTitles(mContext);
            UserPreferenceManager.cacheAppLabels(mContext, resolves, mManager);
        }

        for (ResolveInfo resolve : resolves) {
            String packageName = resolve.activityInfo.packageName;
            String className = resolve.activityInfo.name;
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                ComponentName cn = new ComponentName(packageName, className);
                model.mInstalledComponents.add(cn);
                if (CommonConstants.IS_DEBUG) {
                    Log.i("Launcher.Model", "installed app " + packageName + "/" + className);
                }
            }
        }
    }

    /**
     * Rebuilds the model from the favorites table. It empties every cache and reloads the
     * installed components. It then reads hotseat rows (container -101), desktop rows (container
     * -100, joined with screens and sorted by screen order, row and column), and last the rows of
     * every other container, which hold folder contents. Read order matters, because the first row
     * seen for an activity claims it in mLoadedApps. Afterwards it deletes the rows queued for
     * removal and moves rows with bad positions to screen -1, both in the database and in memory.
     */
    final void loadWorkspace() {

        final long t = SystemClock.uptimeMillis();

        Cursor c = null;

        final ContentResolver contentResolver = mContentResolver;

        // mInstalledComponents has to be cleared here because buildInstalledComponents only
        // appends to it.
        model.mItems.clear();
        model.mAppWidgets.clear();
        model.mGadgets.clear();
        LauncherModel.sFolders.clear();
        model.mLoadedApps.clear();
        model.mLoadedUris.clear();
        model.mLoadedPackages.clear();
        model.mLoadedPresetPackages.clear();
        model.mInstalledComponents.clear();

        buildInstalledComponents(false);

        final ArrayList<Long> itemsToRemove = new ArrayList<Long>();
        final ArrayList<ItemInfo> invalidPositionItems = new ArrayList<ItemInfo>();

        // Hotseat rows are sorted by cellX, so items arrive in slot order.
        c = contentResolver.query(LauncherSettings.Favorites.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "container=?",
                new String[] {
                String.valueOf(-101)
                }, "cellX ASC");
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "load app in hotseat, count = " + c.getCount());
        }
        loadItems(c, itemsToRemove, invalidPositionItems);

        // The join lets desktop rows be sorted by their screen's screenOrder rather than by the
        // screen id stored in each row.
        final Uri uri = LauncherSettings.Favorites.getJoinContentUri(
                " JOIN screens ON favorites.screen=screens._id");
        c = contentResolver.query(uri,
                ItemInfo.ItemQuery.COLUMNS, "container=?",
                new String[] {
                String.valueOf(-100)
                }, "screens.screenOrder ASC, cellY ASC, cellX ASC, itemType ASC");
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "load app in desktop, count = " + c.getCount());
        }
        loadItems(c, itemsToRemove, invalidPositionItems);

        // Items in all other containers (folders)
        c = contentResolver.query(LauncherSettings.Favorites.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "container!=? AND container!=?",
                new String[] {
                        String.valueOf(-100),
                        String.valueOf(-101)
                }, "cellX ASC");
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "load app in other container, count = " + c.getCount());
        }
        loadItems(c, itemsToRemove, invalidPositionItems);

        // Remove dud items
        final ContentProviderClient client = mContentResolver
                .acquireContentProviderClient(LauncherSettings.Favorites.CONTENT_URI);
        if (!itemsToRemove.isEmpty()) {
            for (long id : itemsToRemove) {
                Log.i("Launcher.Model", "Removed id = " + id);
                try {
                    // A failed delete is logged, and the loop moves on to the next id.
                    client.delete(LauncherSettings.Favorites.getContentUri(id), null, null);
                } catch (RemoteException e) {
                    Log.w("Launcher.Model", "Could not remove id = " + id);
                } catch (SQLiteException e) {
                    Log.w("Launcher.Model", "Could not remove id(database readonly) = " + id);
                }
            }
        }

        // Example: invalid items with ids 7 and 12 build "_id IN (7,12," and setCharAt turns the
        // trailing comma into the closing parenthesis. The list is non-empty here, so a trailing
        // comma is always there to replace.
        if (!invalidPositionItems.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("screen", -1);
            StringBuilder where = new StringBuilder();
            where.append("_id").append(" IN (");
            for (ItemInfo info : invalidPositionItems) {
                where.append(info.id).append(
                        ',');
            }
            where.setCharAt(where.length() - 1, ')');
        	try {
                client.update(LauncherSettings.Favorites.CONTENT_URI, values, where.toString(),
                        null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Each item then gets screenId -1 in memory and is written back in full through
            // onAddToDatabase. values is cleared after every item so its columns do not carry over
            // to the next one.
            for (ItemInfo info : invalidPositionItems) {
                info.screenId = -1;
                info.onAddToDatabase(values);
                try {
                    client.update(LauncherSettings.Favorites.getContentUri(info.id), values,
                            null, null);
                    info.loadPosition(values);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                values.clear();
            }
        }
        client.release();
        
        // Only the timing log is posted; the load itself is already complete at this point.
        model.mHandler.post(new Runnable() {

            @Override
            public void run() {
                Log.i("Launcher.Model", "load data ok");
                Log.i("Launcher.Model", "loading model: " + (SystemClock.uptimeMillis() - t) + " ms");
            }
            
        });
        
        // Tells loadAndBindWorkspace that loaded data is waiting to be bound; bindWorkspace clears
        // the flag when it finishes.
        model.mLoadDataFinished = true;
    }

    /**
     * Dispatches each row by its item type (column 8): 0 and 1 to loadShortcut, 2 to loadFolder, 4
     * to loadAppWidget and 5 to loadGadget; other types are ignored. An exception from one row is
     * logged and the next row is read, so one bad row does not end the load. A null cursor is
     * skipped, and the finally block closes the cursor even when a stop ends the loop.
     */
    private void loadItems(Cursor c, ArrayList<Long> itemsToRemove,
            ArrayList<ItemInfo> invalidPositionItems) {
        if (c != null) {
            try {
                while (!mStopped && c.moveToNext()) {
                    try {
                        int itemType = c.getInt(8);
                        switch (itemType) {
                            case 0:
                            case 1:
                                loadShortcut(c, itemType, itemsToRemove, invalidPositionItems);
                                break;
                            case 2:
                                loadFolder(c, invalidPositionItems);
                                break;
                            case 4:
                                loadAppWidget(c, itemsToRemove, invalidPositionItems);
                                break;
                            case 5:
                                loadGadget(c, itemsToRemove, invalidPositionItems);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("Launcher.Model", "Desktop items loading interrupted:", e);
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Hands the loaded model to the UI as posted runnables, current screen first. The order is
     * hotseat and current-screen items, that screen's widgets and gadgets, the other screens'
     * items, the folder map, the remaining widgets and gadgets, then finishBindingSavedItems.
     * Every runnable re-checks the callbacks captured at the start, so a launcher replaced midway
     * receives none of the remaining steps. The lists are copied before posting, so later changes
     * to the model's lists do not change what was queued.
     */
    private void bindWorkspace() {
        final long t = SystemClock.uptimeMillis();

        Callbacks oldCallbacks = model.mCallbacks.get();
        if (oldCallbacks == null) {
            Log.w("Launcher.Model", "LoaderThread running with no launcher");
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "before call isReadyToBinding()");
        }
        // wait for launcher bind items done.
        Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        if (callbacks != null) {
            // Polls every 100 ms on the loader thread, with no timeout, until the launcher reports
            // it can take bind calls. The wait is skipped when the callbacks are already stale.
            while (!callbacks.isReadyToBinding()) {
                SystemClock.sleep(100);
            }
        }
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "before call startBinding()");
        }
        model.mHandler.post(new Runnable() {

            @Override
            public void run() {
            	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        		if (callbacks != null) {
        			callbacks.startBinding();
        		}
            }
        });

        // Load items on the current page
        long currentScreen;
        // A screen id held in AppService.sCurrentScreen takes priority; when it is -1, the
        // launcher is asked for its current workspace screen.
        if (AppService.sCurrentScreen != -1) {
            currentScreen = AppService.sCurrentScreen;
        } else {
            currentScreen = oldCallbacks.getCurrentWorkspaceScreenId();
        }

        Log.i("Launcher-Start", "LoadTask get currentScreen is " + currentScreen);

        final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> currentScreenItems = new ArrayList<ItemInfo>();
        // Hotseat items always go into the current-screen batch, so they are bound in the first
        // bindItems call.
        for (ItemInfo info : model.mItems) {
            if (info.screenId != currentScreen && info.container != -101L)
                workspaceItems.add(info);
            else
                currentScreenItems.add(info);
        }

        model.mHandler.post(new Runnable() {

            @Override
            public void run() {
            	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        		if (callbacks != null) {
        			callbacks.bindItems(currentScreenItems, 0, currentScreenItems.size());
        		}
            }

        });

        // Bind the widgets of the current screen first.
        ArrayList<LauncherAppWidgetInfo> cloneAppWidgets =
            new ArrayList<LauncherAppWidgetInfo>(model.mAppWidgets);
        int appWidgetCount = cloneAppWidgets.size();

        // Each widget gets its own runnable; when currentScreen is -1, this first pass is skipped.
        if (currentScreen != -1) {
            for (int i = 0; i < appWidgetCount; i++) {
                LauncherAppWidgetInfo appWidget = cloneAppWidgets.get(i);
                final LauncherAppWidgetInfo appWidgetInfo = appWidget;
                if (appWidgetInfo.screenId == currentScreen) {
                    model.mHandler.post(new Runnable() {
                        public void run() {
                        	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                    		if (callbacks != null) {
                    			callbacks.bindAppWidget(appWidgetInfo);
                    		}
                        }
                    });
                }
            }
        }

        ArrayList<GadgetInfo> cloneGadgets = new ArrayList<GadgetInfo>(model.mGadgets);
        int gadgetCount = cloneGadgets.size();
        for (int i = 0; i < gadgetCount; i++) {
            GadgetInfo gadget = cloneGadgets.get(i);
            final GadgetInfo gadgetInfo = gadget;
            if (gadgetInfo.screenId == currentScreen) {
                model.mHandler.post(new Runnable() {
                    public void run() {
                    	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                		if (callbacks != null) {
                			callbacks.bindGadget(gadgetInfo);
                		}
                    }
                });
            }
        }

        // Bind the items on the other screens.
        model.mHandler.post(new Runnable() {

            @Override
            public void run() {
            	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        		if (callbacks != null) {
        			callbacks.bindItems(workspaceItems, 0, workspaceItems.size());
        		}
            }

        });

        // The folder map is copied on the loader thread. The next runnable replaces the
        // DEFAULT_SCREEN entry in the live sFolders after bindFolders has been queued, so the
        // replacement reaches sFolders but not the copy bound here.
        HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>(LauncherModel.sFolders);
        model.mHandler.post(new Runnable() {
            public void run() {
            	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        		if (callbacks != null) {
        			callbacks.bindFolders(folders);
        		}
            }
        });
        
        model.mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                LauncherModel.sFolders.remove(UserPreferenceManager.DEFAULT_SCREEN);
                LauncherModel.sFolders.put(UserPreferenceManager.DEFAULT_SCREEN,
                        UserPreferenceManager.getDefaultScreenShortcutInfo(mContext));
            }
        });

        // appNumbers is the widget count of the same snapshot, so this second pass walks the same
        // list as the first and binds the widgets it skipped.
        final int appNumbers = appWidgetCount;

        for (int i = 0; i < appNumbers; i++) {
            final LauncherAppWidgetInfo appWidgetInfo = cloneAppWidgets.get(i);
            if (appWidgetInfo.screenId != currentScreen) {
                model.mHandler.post(new Runnable() {
                    public void run() {
                    	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                		if (callbacks != null) {
                			callbacks.bindAppWidget(appWidgetInfo);
                		}
                    }
                });
            }
        }

        gadgetCount = cloneGadgets.size();
        for (int i = 0; i < gadgetCount; i++) {
            final GadgetInfo gadgetInfo = cloneGadgets.get(i);
            if (gadgetInfo.screenId != currentScreen) {
            	model.mHandler.post(new Runnable() {
                    public void run() {
                    	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                		if (callbacks != null) {
                			callbacks.bindGadget(gadgetInfo);
                		}
                    }
                });
            }
        }

        model.mHandler.post(new Runnable() {
            public void run() {
            	Callbacks callbacks = tryGetCallbacks(oldCallbacks);
        		if (callbacks != null) {
        			callbacks.finishBindingSavedItems();
        		}
            }
        });

        model.mHandler.post(new Runnable() {
            public void run() {
                Log.i("Launcher.Model", "bindWorkspace done");
                Log.i("Launcher.Model", "bindWorkspace: " + (SystemClock.uptimeMillis() - t) + " ms");
            }
        });
        
        // Marks the loaded data as bound, so the next loadAndBindWorkspace reads the database
        // again.
        model.mLoadDataFinished = false;
    }

    /**
     * Logs the task's context and flags for debugging; it changes nothing.
     */
    public void dumpState() {
        Log.i("Launcher.Model", "mLoader.mLoaderThread.mContext=" + mContext);
        Log.i("Launcher.Model", "mLoader.mLoaderThread.mIsLaunching=" + mIsLaunching);
        Log.i("Launcher.Model", "mLoader.mLoaderThread.mStopped=" + mStopped);
        Log.i("Launcher.Model", "mLoader.mLoaderThread.mLoadAndBindStepFinished="
                + mLoadAndBindStepFinished);
    }
}
