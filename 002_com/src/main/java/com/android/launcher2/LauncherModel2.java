/*
 * Keeps the launcher's in-memory record of workspace shortcuts and installed packages in step with
 * the favorites content provider and with package broadcasts. Static helpers build ContentValues
 * or ContentProviderOperations for item inserts, moves, resizes and deletes, and hand the
 * resulting tasks to one shared loader HandlerThread. They run a task inline when already on that
 * thread, so writes execute one at a time in posting order. onReceive passes each broadcast to a
 * ModelIntentTask through UiThread, while handlePackageChange, under mLock, refreshes the
 * provider, gathers added and removed apps in packageChanges and queues callback runnables on
 * mainThreadQueue. Shortcut keys and package sets are shared under mLock, and further helpers
 * build ShortcutInfo objects from cursors or shortcut intents with title and icon fallbacks and
 * reorder app lists against fixed package lists.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.activities.PeopleActivity;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.android.mms.ui.MmsTabActivity;
import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.thread.UiThread;
import com.xiaomi.common.library.utils.ToastUtils;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;
import miui.mihome.content.res.BitmapUtils;
import miui.mihome.migrate.HomeMigrateDataManager;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LauncherModel2 extends BroadcastReceiver {
    /**
     * Package of the six activities that getSelteRixActivities resolves; handlePackageChange
     * compares against the same literal to skip PACKAGE_CHANGED updates for this package.
     */
    private static final String LAUNCHER_PACKAGE_NAME = "com.miui.selterix";
    private IconCache iconProvider;
    final LauncherApplication launcherApp;
    /**
     * One background thread shared by every instance. runOnWorker and insertItem compare its
     * thread id with the caller's to choose between running a task inline and posting it to
     * loaderHandler, so database writes from this class run one after another in the order they
     * were queued.
     */
    private static final HandlerThread loaderThread;
    private static final Handler loaderHandler;
    public static ArrayList<String> priorityPackages;
    public static ArrayList<String> qqPackages;
    public static ArrayList<String> homescreenPackages;
    /**
     * Guards callbacks, loaderTask, packageChanges, iconPanelIntent and the package and shortcut
     * sets. registerShortcut, unregisterShortcut and unregisterPackages take it themselves, and
     * they can be reached while it is already held because Java monitors are reentrant.
     */
    final Object mLock = new Object();

    /**
     * handlePackageChange posts its callback runnables here instead of calling Callbacks directly,
     * in the order removed apps, added shortcuts, notify, then preset install.
     */
    RunnableQueue mainThreadQueue = new RunnableQueue();

    /**
     * Held weakly, so the model does not keep the callback object from being garbage collected;
     * every reader has to cope with get() returning null.
     */
    WeakReference<Callbacks> callbacks;
    LoaderTask loaderTask;
    boolean loadRequested;
    final Object countLock = new Object();
    /**
     * Scratch state for a single handlePackageChange call. It is cleared at the start and again at
     * the end, so anything left by an early return is thrown away when the next broadcast arrives.
     */
    AllAppsList packageChanges = new AllAppsList();

    /**
     * Static, so one map from folder id to FolderInfo is shared by every instance for the life of
     * the process.
     */
    final public static HashMap<Long, FolderInfo> folders;

    /**
     * destroyItems walks this list to release every PresetAppInfo it holds.
     */
    final ArrayList<WorkspaceItemInfo> mItems = new ArrayList<WorkspaceItemInfo>();

    final ArrayList<LauncherAppWidgetInfo> pendingShortcuts = new ArrayList<LauncherAppWidgetInfo>();

    final ArrayList<GadgetInfo> gadgetItems = new ArrayList<GadgetInfo>();

    public static boolean loaded;
    final HashMap<ComponentName, Long> componentIds = new HashMap<ComponentName, Long>();

    /**
     * Registration keys for shortcuts: the intent's data string when it has one, otherwise the
     * normalized URI from getShortcutKey. isShortcutRegistered checks both forms and
     * removeShortcutsForPackage drops keys by substring.
     */
    final HashSet<String> shortcutUris = new HashSet<String>();

    /**
     * Package names of registered shortcuts that report one; unregisterPackages and
     * unregisterShortcut take names back out.
     */
    final HashSet<String> installedPackages = new HashSet<String>();

    /**
     * Packages of shortcuts whose hasFlagOne() is true. handlePackageChange treats a broadcast for
     * one of these as a replacement even without the REPLACING extra.
     */
    final HashSet<String> protectedPackages = new HashSet<String>();

    /**
     * Application packages for which iconPanelIntent resolved at least one activity; read only
     * through isLaunchable, under mLock.
     */
    final HashSet<String> launchablePackages = new HashSet<String>();

    int cellCountX;
    int cellCountY;
    private Intent iconPanelIntent;
    /**
     * Created lazily by addPendingItem. flushPendingItems queues a SaveItemStatsTask when it has
     * entries but does not empty it itself.
     */
    static HashSet<WorkspaceItemInfo> pendingItems;

    /**
     * The grid size is read once here; later changes in ResConfig are not seen.
     */
    LauncherModel2(LauncherApplication launcherApplication, IconCache iconProvider) {
        // Built once and reused: registerShortcut sets its package to each candidate before
        // querying, and only does so while holding mLock.
        this.iconPanelIntent = new Intent("miui.intent.action.ICON_PANEL")
                .addCategory("android.intent.category.DEFAULT");
        this.cellCountX = ResConfig.getCellCountX();
        this.cellCountY = ResConfig.getCellCountY();
        this.launcherApp = launcherApplication;
        this.iconProvider = iconProvider;
    }

    /**
     * Fallback drawable used by createFromCursor and buildShortcutInfo whenever no icon could be
     * loaded; they also set usingFallbackIcon.
     */
    public Drawable getDefaultIcon() {
        return iconProvider.getDefaultIcon();
    }

    /**
     * Chooses between a new row and an update by the item's current container: -1 sends it to
     * addItemAtPosition, which generates an id and inserts, while any other value rewrites the
     * existing row through updateItemPosition. Both paths also copy the new position into the
     * item.
     */
    static void addItem(Context context, WorkspaceItemInfo item, long container, long screen,
            int cellX, int cellY){
        if (item.container == -1L) {
            addItemAtPosition(context, item, container, screen, cellX, cellY);
        } else {
            updateItemPosition(context, item, container, screen, cellX, cellY);
        }
    }
    /**
     * Runs the task at once when the caller is already the loader thread, otherwise queues it
     * there. Running inline on that thread keeps ordering, since a post from the loader thread
     * would wait behind work already queued.
     */
    private static void runOnWorker(Runnable runnable) {
        HandlerThread handlerThread = LauncherModel2.loaderThread;
        if (handlerThread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            LauncherModel2.loaderHandler.post(runnable);
        }
    }
    
    /**
     * The in-memory item is updated first so later reads see the new cell and span right away; the
     * row follows later on the loader thread. The container is written back unchanged and the
     * screen column is not touched.
     */
    static void updateItemLayout(Context context, WorkspaceItemInfo item, int cellX, int cellY, int spanX, int spanY){
      item.spanX = spanX;
      item.spanY = spanY;
      item.cellX = cellX;
      item.cellY = cellY;
      ContentValues values = new ContentValues();
      values.put("container", item.container);
      values.put("spanX", spanX);
      values.put("spanY", spanY);
      values.put("cellX", cellX);
      values.put("cellY", cellY);
      updateRow(context, item.id, values);
    }

    /**
     * Targets exactly one row through favoriteUriWithId(rowId) and returns before the update has
     * run, unless called on the loader thread.
     */
    static void updateRow(Context context, long rowId, ContentValues contentValues) {
        Uri favoriteUriWithId = LauncherSettings.favoriteUriWithId(rowId);
        ContentResolver contentResolver = context.getContentResolver();
        UpdateItemTask updateItemTask = new UpdateItemTask(contentResolver, favoriteUriWithId,contentValues);
        runOnWorker(updateItemTask);
    }

    /**
     * The whole list goes to one ApplyBatchTask for the given authority; callers in this class
     * pass the launcher settings authority literal.
     */
    static void applyBatch(Context context, String authority, ArrayList<ContentProviderOperation> arrayList) {
        ContentResolver contentResolver = context.getContentResolver();
        ApplyBatchTask applyBatchTask = new ApplyBatchTask(contentResolver, authority, arrayList);
        runOnWorker(applyBatchTask);
    }

    /**
     * Runs on the calling thread, unlike the other writes. sMigrateState grows by the number of
     * rows passed in, not by the count bulkInsert returns.
     */
    public static void bulkInsert2(Context context, Uri uri,
            ContentValues[] contentValuesArr) {
        context.getContentResolver().bulkInsert(uri, contentValuesArr);
        HomeMigrateDataManager.sMigrateState = contentValuesArr.length + HomeMigrateDataManager.sMigrateState;
    }

    static int addItemsToScreen(Context context, ShortcutInfo item,
            DragObject itemCursor, FolderInfo folderInfo, boolean autoUpdate) {
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // New entries are appended after the folder's current items. For example, with 3 items
        // already shown, the passed item takes position 3 and two dragged shortcuts take 4 and 5,
        // so the method returns 3.
        int nextPosition = folderInfo.getAdapter(context).getItemCount();
        if (item != null) {
            folderInfo.addItem(item);
            // buildPositionUpdate also rewrites the item's container, screen and cell fields in
            // memory at once, well before the batch reaches the database; screen -1 and cellY 0
            // are used for every folder entry.
            list.add(buildPositionUpdate(item, folderInfo.id,
                    -1L, nextPosition, 0));
            nextPosition ++;
        }
        boolean autoAdvance;
        // A do-while, so the current drag object is looked at before isLastObject is asked. The
        // loop ends on the last object or when nextDragView returns false.
        do {
            WorkspaceItemInfo next = itemCursor.getDragInfo();
            // Only shortcuts that are not already inside this folder are added; anything else is
            // skipped and nextDragView receives false for that step.
            if (next instanceof ShortcutInfo && itemCursor.getDragInfo().container != folderInfo.id) {
                folderInfo.addItem((ShortcutInfo) next);
                list.add(buildPositionUpdate(next, folderInfo.id,
                        -1L, nextPosition, 0));
                nextPosition++;
                autoAdvance = true;

                // When autoUpdate is set, each drag view whose item was moved into the folder is
                // faded out.
                if (autoUpdate) {
                    itemCursor.getDragView().fadeOut(null);
                }
            } else {
                autoAdvance = false;
            }
        } while (!itemCursor.isLastObject() && itemCursor.nextDragView(autoAdvance));
        // With nothing to move, no batch is queued, the adapter is not notified and the result is
        // 0.
        if (!list.isEmpty()) {
            applyBatch(context, "com.miui.selterix.launcher2.settings", list);
            folderInfo.notifyDataSetChanged();
        }
        return list.size();
    }

    static void saveFolderPositions(Context context,
            FolderInfo folderInfo) {
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
        // Every folder item is rewritten with the folder's id as container and screen -1, keeping
        // its current cellX and cellY; a folder of four items yields four update operations in one
        // batch.
        for (int i = 0; i < folderInfo.count(); i++) {
            WorkspaceItemInfo item = folderInfo.getItem(i);
            long id = folderInfo.id;
            long screen = -1L;
            int cellX = item.cellX;
            int cellY = item.cellY;
            ContentProviderOperation buildPositionUpdate = buildPositionUpdate(item, id, screen, cellX, cellY);
            arrayList.add(buildPositionUpdate);
        }
        if (!arrayList.isEmpty()) {
            applyBatch(context, "com.miui.selterix.launcher2.settings", arrayList);
        }
    }

    /**
     * Writes the same columns as buildPositionUpdate but queues the write immediately through
     * updateRow instead of returning an operation for a batch; the in-memory fields change before
     * the write is queued.
     */
    static void updateItemPosition(Context context,WorkspaceItemInfo workspaceItemInfo, long container,long screen,int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", workspaceItemInfo.spanX);
        values.put("spanY", workspaceItemInfo.spanY);
        values.put("screen", screen);
        workspaceItemInfo.cellX = cellX;
        workspaceItemInfo.cellY = cellY;
        workspaceItemInfo.container = container;
        workspaceItemInfo.screenId = screen;
        updateRow(context, workspaceItemInfo.id, values);
    }

    /**
     * Builds the update without running it, yet mutates the item right away, so the in-memory
     * position and the database can differ until the caller's batch has been applied.
     */
    static ContentProviderOperation buildPositionUpdate(WorkspaceItemInfo workspaceItemInfo,
            long container,  long screen,int cellX,int cellY) {
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", workspaceItemInfo.spanX);
        values.put("spanY", workspaceItemInfo.spanY);
        values.put("screen", screen);
        workspaceItemInfo.cellX = cellX;
        workspaceItemInfo.cellY = cellY;
        workspaceItemInfo.container = container;
        workspaceItemInfo.screenId = screen;
        return ContentProviderOperation.newUpdate(
                LauncherSettings.favoriteUriWithId(workspaceItemInfo.id)).withValues(values).build();
    }

    /**
     * Reads launchablePackages under mLock, since registerShortcut and the unregister methods
     * change it from other threads.
     */
    public boolean isLaunchable(String pkg) {
        boolean contains;
        synchronized (this.mLock) {
            contains = this.launchablePackages.contains(pkg);
        }
        return contains;
    }

    public static void addItemAtPosition(Context context,
            WorkspaceItemInfo workspaceItemInfo, long container, long screen,
            int cellX, int cellY) {
        insertItem(context, workspaceItemInfo, container, screen, cellX, cellY,
                false);
    }

    /**
     * The id is taken from the provider's generateNewId on the calling thread, so item.id is valid
     * as soon as this method returns even if the insert itself is still queued.
     */
    static void insertItem(Context context, WorkspaceItemInfo item,
            long container, long screen, int cellX, int cellY, boolean sync) {
        item.container = container;
        item.screenId = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        LauncherApplication launcherApplication = (LauncherApplication) context
                .getApplicationContext();
        long generateId = launcherApplication.getLauncherProvider().generateNewId();
        item.id = generateId;
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        item.toContentValues(contentValues);
        Log.i("Launcher.Model", "Adding item to database, item = " + item);
        InsertItemTask insertItemTask = new InsertItemTask(contentResolver, contentValues,
                (ItemInfo) item, sync);
        // Runs inline when sync is true or when already on the loader thread; only an asynchronous
        // call from another thread is posted. addShortcut passes sync true so the row exists
        // before it returns.
        HandlerThread handlerThread = LauncherModel2.loaderThread;
        if (handlerThread.getThreadId() != android.os.Process.myTid()
                && !sync){
            loaderHandler.post(insertItemTask);
        } else {
            insertItemTask.run();
        }
    }

    static void updateFolderTitle(Context context, FolderInfo folderInfo) {
        ContentValues contentValues = new ContentValues();
        // title must be non-null because toString is called on it; it is the only column this
        // update changes.
        String charSequence = folderInfo.title.toString();
        contentValues.put("title", charSequence);
        updateRow(context, folderInfo.id, contentValues);

    }

    /**
     * Returns true only when a SaveItemStatsTask was queued, that is when pendingItems exists and
     * is non-empty; a null set gives false.
     */
    static boolean flushPendingItems(Context context) {
        boolean posted = false;
        if (pendingItems == null){
          return posted;
        }

        boolean isEmpty = pendingItems.isEmpty();
        if (!isEmpty){
          SaveItemStatsTask insertItemTask = new SaveItemStatsTask(context);
          runOnWorker(insertItemTask);
          posted = true;
        }

        return posted;
    }

    public static boolean addPendingItem(Context context,
            WorkspaceItemInfo item) {
        // Creation is lazy; the add itself runs under the set's own monitor.
        if (pendingItems == null) {
            pendingItems = new HashSet<WorkspaceItemInfo>();
        }
        synchronized (pendingItems) {
            // A HashSet ignores an item that is already present, yet the method still returns
            // true.
            pendingItems.add(item);
            return true;
        }
    }

    /**
     * Writes every column produced by toContentValues, not just the position; the log shows cell,
     * screen and container as they are in memory at the time of the call.
     */
    static void updateItemInDb(Context context, WorkspaceItemInfo item) {
        ContentValues values = new ContentValues();
        item.toContentValues(values);
        Log.i(
                "Launcher.Model",
                String.format((new StringBuilder())
                        .append("Update item in database (%d, %d) of screen %d ")
                        .append("under container %d").toString(),
                        new Object[] { Integer.valueOf(item.cellX),
                                Integer.valueOf(item.cellY),
                                Long.valueOf(item.screenId),
                                Long.valueOf(item.container) }));
        updateRow(context, item.id, values);
    }

    /**
     * The row is removed later by DeleteItemTask on the loader thread; the log line is printed on
     * the calling thread before that happens.
     */
    static void deleteItemFromDb(Context context, WorkspaceItemInfo item) {
        ContentResolver contentResolver = context.getContentResolver();
        Log.i(
                "Launcher.Model",
                String.format((new StringBuilder())
                .append("Deleting item from database (%d, %d) under container ")
                .append("%d of screen %d").toString(),
                new Object[] { Integer.valueOf(item.cellX),
                        Integer.valueOf(item.cellY),
                        Long.valueOf(item.container),
                        Long.valueOf(item.screenId) }));
        DeleteItemTask deleteItemTask = new DeleteItemTask(contentResolver, (ItemInfo) item, context);
        runOnWorker(deleteItemTask);
    }

    /**
     * Queues a DeleteItemByIdTask for the folder's row on the loader thread.
     */
    static void deleteFolder(Context context, FolderInfo folderInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        DeleteItemByIdTask deleteItemTask = new DeleteItemByIdTask(contentResolver, folderInfo);
        runOnWorker(deleteItemTask);
    }

    /**
     * Replaced under mLock so handlePackageChange and startLoader see either the old or the new
     * reference, never a partial one.
     */
    public void setCallbacks(Callbacks callback) {
        synchronized (mLock) {
            callbacks = new WeakReference<Callbacks>(callback);
        }
    }

    /**
     * Calls the provider's ensureItemUniquePosition method with the item id as a string.
     * getLocalContentProvider only yields the object when the provider runs in this process.
     * Returns true only when a bundle comes back with resultBoolean set.
     */
    private boolean ensureUniquePosition(Context context, Long itemId, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient localContentProvider = contentResolver
                .acquireContentProviderClient(LauncherSettings.CONTENT_URI);
        ContentProvider contentProviderLocal = localContentProvider
                .getLocalContentProvider();
        Bundle call = contentProviderLocal.call(
                "ensureItemUniquePosition", Long.toString(itemId.longValue()), null);
        localContentProvider.release();
        if (call == null || !call.getBoolean("resultBoolean")) {
            return false;
        }
        return true;
    }

    /**
     * Asks the in-process provider to run updateInstalledComponentsArg with no arguments, then
     * releases the client. handlePackageChange calls this before reading any package change.
     */
    private void updateInstalledComponents(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient localContentProvider = contentResolver
                .acquireContentProviderClient(LauncherSettings.CONTENT_URI);
        ContentProvider contentProviderLocal = localContentProvider.getLocalContentProvider();
        contentProviderLocal.call("updateInstalledComponentsArg", null,null);
        localContentProvider.release();
    }

    /**
     * Does no work on the broadcast thread beyond logging; the intent is wrapped in a
     * ModelIntentTask and passed to postToWorker.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Launcher.Model", "onReceive--intent = " + intent);
        ModelIntentTask modelIntentTask = new ModelIntentTask(this, context, intent);
        postToWorker(modelIntentTask);
    }

    /**
     * Wraps the task in a RunAfterLoadTask tied to this model and posts the wrapper through
     * UiThread.post.
     */
    final void postToWorker(Runnable runnable) {
        RunAfterLoadTask runAfterLoadTask = new RunAfterLoadTask(this, runnable);
        UiThread.post(runAfterLoadTask);
    }

    public void handlePackageChange(Context context, Intent intent) {
        String schemeSpecificPart = null;
        LauncherApplication launcherApplication = this.launcherApp;
        boolean add = false;
        boolean wasProtected = false;
        ArrayList<ShortcutInfo> addedShortcuts = new ArrayList<ShortcutInfo>();
        ArrayList<AllAppsList.RemoveInfo> removedApps = new ArrayList<AllAppsList.RemoveInfo>();
        Callbacks callback;
        // callbacks is still null before setCallbacks has run, and the weak reference can also
        // have been cleared; both cases end in the warning below and nothing else.
        if (callbacks != null) {
            callback = callbacks.get();
        } else {
            callback = null;
        }
        if (callback == null) {
            Log.w("Launcher.Model",
                    "Nobody to tell about the new app.  Launcher is probably loading.");
        } else {
            Log.i("Launcher.Model", "Got action " + intent.getAction());
            synchronized (mLock) {
                String action = intent.getAction();
                // Cleared first so leftovers from an earlier call that returned early cannot leak
                // into this one.
                this.packageChanges.clear();
                // The provider's installed-component data is refreshed before packageChanges is
                // rebuilt for this broadcast.
                updateInstalledComponents(launcherApplication);
                if (!"android.intent.action.PACKAGE_CHANGED".equals(action)
                        && !"android.intent.action.PACKAGE_REMOVED"
                                .equals(action)
                        && !"android.intent.action.PACKAGE_ADDED"
                                .equals(action)) {
                    if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE"
                            .equals(action)
                            || "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE"
                                    .equals(action)) {
                        // An absent or empty list ends handling early, still inside the lock, so
                        // no callbacks are posted for this broadcast.
                        String[] stringArray = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                        if (stringArray == null || stringArray.length == 0){
                            return;
                        }
                        if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action)) {
                            String[] stringArr = stringArray;
                            int length = stringArr.length;
                            for (int i = 0; i < length; i++) {
                                String packageName = stringArr[i];
                                try {
                                    // Each available package is removed and then re-added in
                                    // packageChanges so its entries are rebuilt; a SQLiteException
                                    // abandons the whole broadcast, including packages later in
                                    // the array.
                                    LauncherSettings.updateHomeScreen(launcherApplication, packageName);
                                    this.packageChanges.removePackage(packageName);
                                    this.packageChanges.addPackage(launcherApplication, packageName);
                                } catch (SQLiteException e) {
                                    Log.i("Launcher.Model", "database didnot ready,ignore this change");
                                    return;
                                }
                            }
                        } else {
                            if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE"
                                    .equals(action)) {
                                String[] stringArr2 = stringArray;
                                int length2 = stringArr2.length;
                                for (int i2 = 0; i2 < length2; i2++){
                                    // Unavailable packages are only removed from packageChanges;
                                    // the home screen database is not updated on this path.
                                    this.packageChanges.removePackage(stringArr2[i2]);
                                }
                            }
                        }
                    }
                } else {
                    // The package name is the scheme-specific part of the data URI, e.g.
                    // package:com.example.app gives com.example.app.
                    String schemeSpecificPart2 = intent.getData().getSchemeSpecificPart();
                    schemeSpecificPart = schemeSpecificPart2;
                    boolean replacing;
                    // A broadcast counts as replacing when the REPLACING extra is set or the
                    // package is in protectedPackages, so a protected package is treated like an
                    // update rather than a fresh add or removal.
                    if (intent.getBooleanExtra("android.intent.extra.REPLACING", false) || this.protectedPackages.contains(schemeSpecificPart2)){
                      replacing = true;
                    }
                    else{
                      replacing = false;
                    }

                    // Captured before any change so InstallPresetAppRunnable later gets the state
                    // the package had when the broadcast arrived.
                    wasProtected = this.protectedPackages
                            .contains(schemeSpecificPart2);
                    // DONT_KILL_APP is passed on to updateHomeScreen along with the package name.
                    boolean booleanExtra = intent.getBooleanExtra("android.intent.extra.DONT_KILL_APP", false);
                    if (schemeSpecificPart2 == null
                            || schemeSpecificPart2.length() == 0){
                      return;
                    }

                    // The cached icon for the package is invalidated before the database and
                    // packageChanges are updated.
                    BitmapUtils.invalidateIcon(schemeSpecificPart2);

                    try {
                        LauncherSettings.updateHomeScreen(launcherApplication, schemeSpecificPart2, booleanExtra);
                    } catch (SQLiteException e) {
                        Log.i("Launcher.Model", "database didnot ready,ignore this change");
                        return;
                    }
                    if ("android.intent.action.PACKAGE_CHANGED".equals(action)) {
                        // PACKAGE_CHANGED for this launcher's own package leaves packageChanges
                        // untouched.
                        if (!"com.miui.selterix".equals(schemeSpecificPart2)){
                          this.packageChanges.updatePackage(launcherApplication, schemeSpecificPart2);
                        }
                    } else if ("android.intent.action.PACKAGE_REMOVED"
                            .equals(action)) {
                        // A replaced or protected package keeps its app entries; its shortcut keys
                        // are dropped in either case.
                        if (!replacing){
                          packageChanges.removePackage(schemeSpecificPart2);
                        }
                        removeShortcutsForPackage( schemeSpecificPart2);
                    } else if ("android.intent.action.PACKAGE_ADDED"
                            .equals(action)) {
                        // Labels of the package's activities are cached before packageChanges is
                        // updated.
                        UserPreferenceManager.cacheAppLabels(launcherApplication,
                                ScreenUtils.findActivitiesForPackage(launcherApplication, schemeSpecificPart2),
                                launcherApplication.getPackageManager());
                        if (replacing) {
                            this.packageChanges.updatePackage(launcherApplication, schemeSpecificPart2);
                        } else {
                            this.packageChanges.addPackage(launcherApplication, schemeSpecificPart2);
                        }
                    }
                    // Only PACKAGE_ADDED leads to the preset-install runnable below.
                    add = "android.intent.action.PACKAGE_ADDED".equals(action);
                }
                // Added entries are copied out and cleared so the callbacks own their own list.
                if (this.packageChanges.added.size() > 0) {
                    addedShortcuts.addAll(this.packageChanges.added);
                    this.packageChanges.added.clear();
                }
                if (this.packageChanges.removed.size() > 0) {
                    removedApps.addAll(this.packageChanges.removed);
                    this.packageChanges.removed.clear();
                    // Icon cache entries are dropped for every removed package.
                    Iterator<AllAppsList.RemoveInfo> it = removedApps
                            .iterator();
                    while (it.hasNext()) {
                        this.iconProvider.remove(it.next().packageName);
                    }
                }
                // Posting order is removals, additions, then the notify runnable, which is queued
                // on every path that reaches this point, even with no changes.
                if (removedApps.size() > 0) {
                    DataCallbackTask dataCallbackTask = new DataCallbackTask(this, removedApps, callback);
                    this.mainThreadQueue.post(dataCallbackTask);
                }
                if (addedShortcuts.size() > 0) {
                    LoadedDataTask loadedDataTask = new LoadedDataTask(this, addedShortcuts, callback);
                    this.mainThreadQueue.post(loadedDataTask);
                }
                NotifyRunnable notifyRunnable = new NotifyRunnable(this, callback);
                this.mainThreadQueue.post(notifyRunnable);
                this.packageChanges.clear();
                // Only for PACKAGE_ADDED with a known package name; EXTERNAL_APPLICATIONS
                // broadcasts never set add.
                if (add && schemeSpecificPart != null) {
                    InstallPresetAppRunnable installPresetAppRunnable = new InstallPresetAppRunnable(this, schemeSpecificPart, wasProtected);
                    this.mainThreadQueue.post(installPresetAppRunnable);
                }
            }
            // Done after the lock is released; both methods take mLock again themselves, so the
            // package sets are updated after the callbacks have been queued.
            if (!removedApps.isEmpty()) {
                unregisterPackages(removedApps);
            }
            if (!addedShortcuts.isEmpty()) {
                registerShortcuts(addedShortcuts);
            }
        }
    }

    /**
     * Returns whether the task was still launching; it is stopped in either case.
     */
    private boolean cancelLoaderTask() {
        boolean wasLoading;
        LoaderTask loaderTask = this.loaderTask;
        if (loaderTask != null) {
            if (!loaderTask.isLaunching()) {
                wasLoading = false;
            } else {
                wasLoading = true;
            }
            loaderTask.stopLocked();
            return wasLoading;
        }
        return false;
    }

    /**
     * With no live callback the new task loads the workspace at once; with one it is posted to the
     * loader thread. When isLaunching is true any running task is not stopped and the new one is
     * simply queued after it; otherwise the old task is stopped and the new one gets top priority
     * only if the old one was still launching.
     */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (mLock) {
            Log.i("Launcher.Model", "startLoader isLaunching=" + isLaunching);
            if (callbacks == null || callbacks.get() == null) {
                boolean moveTopPriority;
                if (isLaunching) {
                    moveTopPriority = isLaunching;
                } else {
                    moveTopPriority = cancelLoaderTask();
                }
                loaderTask = new LoaderTask(launcherApp.getModel(), context, moveTopPriority);
                // With no live callback, loadWorkspace runs on the calling thread while mLock is
                // still held.
                loaderTask.loadWorkspace();
            } else {
                boolean moveTopPriority2;
                if (isLaunching) {
                    moveTopPriority2 = isLaunching;
                } else {
                    moveTopPriority2 = cancelLoaderTask();
                }
                loaderTask = new LoaderTask(launcherApp.getModel(), context, moveTopPriority2);
                // The loader thread's Java priority is reset to normal each time a task is posted
                // to it.
                loaderThread.setPriority(Thread.NORM_PRIORITY);
                loaderHandler.post(loaderTask);
            }
        }
    }

    /**
     * Only asks the current task to stop; the loaderTask reference is kept and startLoader
     * replaces it later.
     */
    public void stopLoader() {
        synchronized (mLock) {
            if (loaderTask != null) {
                loaderTask.stopLocked();
            }
        }
        return;
    }

    /**
     * Queued behind any loader or write tasks already posted, so FinishRunnable runs after them;
     * called on the loader thread it runs at once.
     */
    public void postBindCallbacks() {
        FinishRunnable finishRunnable = new FinishRunnable(this);
        runOnWorker(finishRunnable);
    }

    /**
     * Moves chosen components to the front of list. The priority search collects up to i matches,
     * ordered first by their position in priorityPackages and then by list order; the search below
     * then puts the first qqPackages match at index 0. E.g. list [A, B, C], where C matches
     * priority entry 0, B entry 2 and A nothing, with i = 5, gives arrayList [C, B] and list [C,
     * B, A]. With i at 0 or below the count never equals i, so no limit applies.
     */
    public static void sortComponents(Context context, List<ComponentName> list, int i) {
        ArrayList<ComponentName> arrayList = new ArrayList<ComponentName>();
        int i2 = 0;

        // Collect priority components in list order until the limit is reached.
        prioritySearch:
        for (int j = 0; j < priorityPackages.size(); j++) {
            Iterator<ComponentName> it = list.iterator();
            while (it.hasNext()) {
                ComponentName componentName = it.next();
                if (!HomeMigrateDataManager.getInstance().isFromMiHome(context, componentName)
                        && priorityPackages.get(j).equals(componentName.getPackageName())
                        || priorityPackages.get(j).equals(componentName.getClassName())) {
                    // i2 is also the current size, so adding at i2 appends.
                    arrayList.add(i2, componentName);
                    if (++i2 == i) {
                        break prioritySearch;
                    }
                }
            }
        }

        // Only the first QQ package found goes to the very front.
        qqSearch:
        for (int l = 0; l < qqPackages.size(); l++) {
            Iterator<ComponentName> it2 = list.iterator();
            while (it2.hasNext()) {
                ComponentName componentName2 = it2.next();
                if (!HomeMigrateDataManager.getInstance().isFromMiHome(context, componentName2)
                        && qqPackages.get(l).equals(componentName2.getPackageName())) {
                    // This match is inserted at index 0 ahead of the priority matches and does not
                    // count against the limit i.
                    arrayList.add(0, componentName2);
                    break qqSearch;
                }
            }
        }

        Iterator<ComponentName> it3 = arrayList.iterator();
        while (it3.hasNext()) {
            ComponentName componentName3 = it3.next();
            // Matches are taken out and then re-added at the front, so each keeps one place in
            // list; remove drops the first equal entry.
            list.remove(componentName3);
        }

        list.addAll(0, arrayList);
    }

    /**
     * Appends extra ResolveInfo entries to list: one vendor activity only when
     * DeviceQuirks.isHuaweiDevice() is true, then always the activities from
     * getSelteRixActivities.
     */
    public static void addSpecialResolves(Context context, List<ResolveInfo> list) {
        Intent intent = new Intent();

        if (DeviceQuirks.isHuaweiDevice()) {
            intent.setClassName("com.huawei.android.StkLauncher", "com.huawei.android.StkLauncher.StkLauncher");
            List<ResolveInfo> saveActivities = AppUtils.queryActivities(context, intent, 0, true);
            list.addAll(saveActivities);
        }
        list.addAll(getSelteRixActivities(context));
    }

    /**
     * Resolves six fixed activity classes inside LAUNCHER_PACKAGE_NAME one by one, reusing a
     * single Intent whose component is overwritten each time. A class that does not resolve adds
     * nothing, so the result holds between zero and the matches of all six, in this fixed order.
     */
    public static List<ResolveInfo> getSelteRixActivities(Context context) {
        ArrayList<ResolveInfo> arrayList = new ArrayList<ResolveInfo>();
        Intent intent = new Intent();

        intent.setClassName(LAUNCHER_PACKAGE_NAME, MiCloudEntryRouterActivity.class.getName());
        List<ResolveInfo> saveActivities = AppUtils.queryActivities(context, intent, 0, true);
        Log.d("Launcher.Model", "mibi center intent resolved :" + saveActivities.size());
        arrayList.addAll(saveActivities);

        intent.setClassName(LAUNCHER_PACKAGE_NAME, ThemeManagerMainActivity.class.getName());
        List<ResolveInfo> saveActivities2 = AppUtils.queryActivities(context, intent, 0, true);
        arrayList.addAll(saveActivities2);

        intent.setClassName(LAUNCHER_PACKAGE_NAME, "com.android.contacts.activities.TwelveKeyDialer");
        List<ResolveInfo> saveActivities3 = AppUtils.queryActivities(context, intent, 0, true);
        Log.i("Launcher.Model", "dialer intent resolved :" + saveActivities3.size());
        arrayList.addAll(saveActivities3);

        intent.setClassName(LAUNCHER_PACKAGE_NAME, PeopleActivity.class.getName());
        List<ResolveInfo> saveActivities4 = AppUtils.queryActivities(context, intent, 0, true);
        Log.i("Launcher.Model", "contacts intent resolved :" + saveActivities4.size());
        arrayList.addAll(saveActivities4);

        intent.setClassName(LAUNCHER_PACKAGE_NAME, MmsTabActivity.class.getName());
        List<ResolveInfo> saveActivities5 = AppUtils.queryActivities(context, intent, 0, true);
        Log.i("Launcher.Model", "mms intent resolved :" + saveActivities5.size());
        arrayList.addAll(saveActivities5);

        intent.setClassName(LAUNCHER_PACKAGE_NAME, MarketMainTabActivity.class.getName());
        List<ResolveInfo> saveActivities6 = AppUtils.queryActivities(context, intent, 0, true);
        Log.i("Launcher.Model", "market intent resolved :" + saveActivities6.size());
        arrayList.addAll(saveActivities6);

        return arrayList;
    }


    /**
     * Holds mLock across the whole loop so the batch is registered without other updates
     * interleaving; registerShortcut re-enters the same lock.
     */
    final void registerShortcuts(ArrayList<ShortcutInfo> arrayList) {
        synchronized (mLock) {
            Iterator<ShortcutInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                ShortcutInfo next = it.next();
                registerShortcut(next);
            }
        }
    }

    /**
     * Builds a key that ignores parts of the intent that vary between otherwise equal shortcuts. A
     * null item or intent gives an empty string.
     */
    private String getShortcutKey(ShortcutInfo workspaceItemInfo) {
        String uri;
        if (workspaceItemInfo == null || workspaceItemInfo.intent == null) {
            uri = "";
        } else {
            // A copy is changed so the shortcut's own intent keeps its flags, categories and
            // action.
            Intent intent = new Intent(workspaceItemInfo.intent);
            intent.setFlags(0);
            if (intent.getCategories() != null) {
                intent.getCategories().clear();
            }
            if (intent.getComponent() != null) {
                try {
                    // Bit 1 of ApplicationInfo.flags is the system-app flag: for non-system apps
                    // the action is dropped from the key, for system apps it is kept. An unknown
                    // package leaves the action in place.
                    if ((launcherApp.getPackageManager().getApplicationInfo(intent.getComponent().getPackageName(), 0).flags & 1) == 0) {
                        intent.setAction(null);
                    }
                } catch (PackageManager.NameNotFoundException e) {}
                // An explicit package equal to the component's package adds nothing, so it is
                // removed to keep keys equal whether or not it was set.
                if (intent.getComponent().getPackageName().equals(intent.getPackage())){
                    intent.setPackage(null);
                }
            }
            // The title is appended, so two shortcuts with the same intent but different names get
            // different keys; removeShortcutsForPackage depends on the "component=pkg/" text that
            // toUri writes into this string.
            uri = intent.toUri(0) + ";#shortcut_name:" + workspaceItemInfo.title + ";end";
        }
        return uri;
    }

    /**
     * Records the shortcut's key and package under mLock; a shortcut without an intent is ignored
     * entirely.
     */
    public void registerShortcut(ShortcutInfo shortcutInfo) {
        synchronized (mLock) {
            if (shortcutInfo.intent != null) {
                // A non-null data string takes the place of the normalized key, so shortcuts with
                // a data URI are matched by that URI alone.
                if (shortcutInfo.intent.getDataString() != null) {
                    this.shortcutUris.add(shortcutInfo.intent.getDataString());
                } else {
                    this.shortcutUris.add(getShortcutKey(shortcutInfo));
                }
                String packageName = shortcutInfo.getPackageName();
                if (packageName != null) {
                    this.installedPackages.add(packageName);
                    // Only application items are probed, and each package at most once, since a
                    // package already in launchablePackages skips the PackageManager query.
                    if (shortcutInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION && !this.launchablePackages.contains(packageName)) {
                        this.iconPanelIntent.setPackage(packageName);
                        List<ResolveInfo> queryIntentActivities = this.launcherApp
                                .getPackageManager().queryIntentActivities(
                                        this.iconPanelIntent, 0);
                        if (!queryIntentActivities.isEmpty()) {
                            this.launchablePackages.add(packageName);
                        }
                    }
                    // Packages of shortcuts whose hasFlagOne() is true are marked protected, which
                    // changes how handlePackageChange treats their broadcasts.
                    if (shortcutInfo.hasFlagOne()) {
                        this.protectedPackages.add(packageName);
                    }
                }
            }
        }
    }

    /**
     * Drops each removed package from installedPackages and protectedPackages; launchablePackages
     * keeps packages that are being replaced so they stay launchable across an update.
     */
    final void unregisterPackages(ArrayList<AllAppsList.RemoveInfo> arrayList) {
        synchronized (mLock) {
            for (AllAppsList.RemoveInfo app : arrayList) {

                this.installedPackages.remove(app.packageName);
                this.protectedPackages.remove(app.packageName);
                if (!app.replacing) {
                    this.launchablePackages.remove(app.packageName);
                }
            }
        }
    }

    final void unregisterShortcut(ShortcutInfo shortcutInfo) {
        synchronized (mLock) {
            if (shortcutInfo.intent != null) {
                String packageName = shortcutInfo.getPackageName();
                // Package sets are cleared only for items whose itemType is not 1, or for any item
                // whose hasFlagOne() is true; other items of type 1 leave them as they are.
                if (packageName != null && (shortcutInfo.itemType != 1 || shortcutInfo.hasFlagOne())) {
                    this.installedPackages.remove(packageName);
                    this.launchablePackages.remove(packageName);
                    if (shortcutInfo.hasFlagOne()){
                        this.protectedPackages.remove(packageName);
                    }
                }
                // The key is removed in the same form registerShortcut used, data string first, so
                // both must stay in sync.
                if (shortcutInfo.intent.getDataString() != null) {
                    this.shortcutUris.remove(shortcutInfo.intent.getDataString());
                } else {
                    this.shortcutUris.remove(getShortcutKey(shortcutInfo));
                }
            }
            return;
        }
    }

    /**
     * Called from handlePackageChange while mLock is held. Matches are collected first and removed
     * afterwards, because removing from a HashSet while iterating it throws
     * ConcurrentModificationException. The trailing slash keeps com.a from matching keys of
     * com.ab.
     */
    private void removeShortcutsForPackage(String pkgName) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String string : this.shortcutUris) {
            if (string.contains("component=" + pkgName + "/")) {
                arrayList.add(string);
            }
        }
        if (!arrayList.isEmpty()){
          this.shortcutUris.removeAll(arrayList);
        }


    }

    /**
     * Returns true as soon as any package listed for the given type is a system package per
     * AppUtils; a type with no list gives false.
     */
    private boolean isAnyInstalled(Context context, String str) {
        ArrayList<String> presetClasses = UserPreferenceManager.getPackagesForType(str);
        if (presetClasses != null) {
            Iterator<String> it = presetClasses.iterator();
            while (it.hasNext()) {
                if (AppUtils.isSystemPackage(context, it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a resource name into its string. Text that is empty or starts with a digit gives null.
     * Names beginning with this app's package use its own resources; otherwise the part before the
     * first colon picks the other app's resources, e.g. com.example:string/label loads
     * com.example's resources. getIdentifier is given the whole name, so it must be in full
     * package:type/entry form; any miss returns null.
     */
    final CharSequence resolveTitle(Context context, CharSequence charSequence) {
        Resources resources = null;
        if (!TextUtils.isEmpty(charSequence)
                && -1 == Character.digit(charSequence.charAt(0), 10)) {
            String charSequence2 = charSequence.toString();
            if (charSequence2.startsWith(context.getPackageName())){
                resources = context.getResources();
            }
            else {
                try {
                    int indexOf = charSequence2.indexOf(':');
                    if (-1 != indexOf) {
                        resources = context.getPackageManager()
                                .getResourcesForApplication(
                                        charSequence2.substring(0, indexOf));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (resources != null) {
                int identifier = resources.getIdentifier(charSequence2, null,null);
                if (identifier != 0){
                    return resources.getString(identifier);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the intent has no component; cursor, i and titleIndex only matter for the
     * cursor fallback.
     */
    public ShortcutInfo createAppShortcut(PackageManager packageManager,Intent intent, Context context, Cursor cursor, int i, int titleIndex) {
        ShortcutInfo appInfo = new ShortcutInfo();
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            appInfo = null;
        } else {
            if (appInfo.title == null) {
                // The component's class name maps to a type string; the dock strings below
                // override every later source of a title.
                String activityType = UserPreferenceManager.getCommonString(context, componentName.getClassName());
                // The browser title is used only when some preset package for that type is a
                // system package.
                if (isAnyInstalled(
                        context, activityType) && "BROWSER".equals(activityType)) {
                    appInfo.title = context.getResources().getString(
                            com.miui.selterix.R.string.dock_browser_name);
                }
                if ("PHONE".equals(activityType)) {
                    appInfo.title = context.getResources().getString(
                            com.miui.selterix.R.string.dock_phone_name);
                } else if ("MMS".equals(activityType)) {
                    appInfo.title = context.getResources().getString(
                            com.miui.selterix.R.string.dock_mms_name);
                } else if ("CONTACTS".equals(activityType)) {
                    appInfo.title = context.getResources().getString(
                            com.miui.selterix.R.string.dock_contacts_name);
                }
            }
            // Cache key built from package and class name; a label loaded from PackageManager is
            // written back so later calls can skip resolveActivity.
            String titleKey = StatusBarHelper.joinWithHash(componentName.getPackageName(), componentName.getClassName());
            if (appInfo.title == null) {
                appInfo.title = UserPreferenceManager.getAppTitle(context, titleKey);
            }
            if (appInfo.title == null) {
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
                if (resolveActivity != null) {
                    appInfo.title = resolveActivity.activityInfo.loadLabel(packageManager);
                    if (appInfo.title != null) {
                        UserPreferenceManager.putAppTitle(context, titleKey, appInfo.title.toString());
                    }
                }
            }
            // Remaining fallbacks in order: the cursor's title column, then the class name, so the
            // title is never left null.
            if (appInfo.title == null && cursor != null) {
                appInfo.title = cursor.getString(titleIndex);
            }
            if (appInfo.title == null) {
                appInfo.title = componentName.getClassName();
            }
            appInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        }
        return appInfo;
    }

    /**
     * Builds a ShortcutInfo from one favorites row; column 19 holds the item flags and also picks
     * the subclass.
     */
    ShortcutInfo createFromCursor(Intent intent, Cursor cursor, Context context, int shortcutTypeIndex, int packageNameIndex, int resourceNameIndex, int iconIndex, int titleIndex) {
        ShortcutInfo info = null;

        // Only exact values choose a subclass: 1 gives PresetAppInfo with its URL from column 15,
        // 16 gives ShortcutItem, and any other value, 17 included, gives a plain ShortcutInfo.
        if (cursor.getInt(19) == 1) {
            PresetAppInfo presetAppInfo = new PresetAppInfo();
            info = presetAppInfo;
            presetAppInfo.downloadUrl = cursor.getString(15);
        } else if (cursor.getInt(19) == 16) {
        	info = new ShortcutItem();
        } else {
        	info  = new ShortcutInfo();
        }

        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        info.itemFlags = cursor.getInt(19);
        info.title = cursor.getString(titleIndex);

        // Titles that look like resource names are resolved against this app's own resources; a
        // title starting with a digit or with no matching resource is kept as stored.
        if (!TextUtils.isEmpty(info.title) && -1 == Character.digit(info.title.charAt(0), 10)) {
            int resId = context.getResources().getIdentifier(info.title.toString(), null, null);
            if (resId != 0) {
                String resolvedTitle = context.getResources().getString(resId);
                int tempInt;
                if ((info instanceof PresetAppInfo)) {
                    // A preset title is split at the first '#': "Name#Text" gives title "Name" and
                    // description "Text". A '#' at index 0 is not split, since tempInt must be
                    // above 0.
                    tempInt = resolvedTitle.indexOf("#");
                    if (tempInt > 0) {
                        info.title = resolvedTitle.substring(0, tempInt);
                        ((PresetAppInfo)info).description = resolvedTitle.substring(tempInt + 1);
                    } else {
                        info.title = resolvedTitle;
                    }
                } else {
                    info.title = resolvedTitle;
                }
            }
        }

        int i = cursor.getInt(shortcutTypeIndex);
        info.mIconType = i;

        Drawable icon = null;

        switch (info.mIconType) {
        // Icon type 0 loads a drawable by name from the stored package; any failure leaves icon
        // null and falls through to the stored bitmap below.
        case 0:
            String packageName = cursor.getString(packageNameIndex);
            String resourceName = cursor.getString(resourceNameIndex);
            PackageManager packageManager = context.getPackageManager();
            try {
                Resources resources = packageManager.getResourcesForApplication(packageName);

                if (resources != null) {
                    icon = resources.getDrawable(resources.getIdentifier(resourceName, null, null));
                }
            } catch (Exception e) {
            }
            // A missing resource icon falls back to the stored bitmap.
        case 1:
            if (icon == null) {
                Bitmap bitmap = decodeIconBlob(cursor, iconIndex);
                if (bitmap != null) {
                    icon = new BitmapDrawable(context.getResources(), bitmap);
                }
            }
            break;
        case 2:
            // For type 2 the intent is attached and contact data loaded, and no icon is set here.
            info.intent = intent;
            info.loadContactInfo(context);
            break;
        default:
            break;
        }

        // Any non-contact row still without an icon gets the default icon and is marked as using
        // the fallback.
        if (info.mIconType != 2 && icon == null) {
            icon = getDefaultIcon();
            info.usingFallbackIcon = true;
        }

        // Rows whose hasFlagOne() or hasFlagSixteen() is true skip setIcon and the border wrap.
        if ((info.mIconType != 2) && (!info.hasFlagOne()) && (!info.hasFlagSixteen())) {
            info.setIcon(icon);

            info.wrapIconWithBorder(context, true);
        }

        return info;
    }

    /**
     * Returns null when the blob is missing or cannot be decoded: a null blob throws on
     * blob.length inside the try, and every exception is swallowed.
     */
    public static Bitmap decodeIconBlob(Cursor cursor, int iconIndex) {
        byte[] blob = cursor.getBlob(iconIndex);
        Bitmap decodeByteArray = null;
        try {
            decodeByteArray = BitmapFactory.decodeByteArray(blob, 0, blob.length,
                    AppUtils.createRgbOptions());
        } catch (Exception e) {}
        return decodeByteArray;
    }

    /**
     * Either key form counts as registered. A null data string does not match, since
     * registerShortcut never adds null to shortcutUris; the intent itself must be non-null.
     */
    public boolean isShortcutRegistered(ShortcutInfo shortcutInfo) {
        return this.shortcutUris.contains(shortcutInfo.intent.getDataString())
                || this.shortcutUris.contains(getShortcutKey(shortcutInfo));
    }

    /**
     * Loads the screen list from the provider's database, looks for an empty 1x1 cell and sets its
     * screenId from FolderUtils.getLastScreenId.
     */
    public CellInfo createScreen(Context context, int i) {
        LauncherApplication launcherApplication = (LauncherApplication) context
                .getApplicationContext();
        SQLiteDatabase database = launcherApplication.getLauncherProvider().getDatabase();
        ArrayList<ScreenUtils.ScreenInfo> queryItemPositions = ScreenUtils.loadScreens(database);
        CellInfo createCellLayout = ScreenUtils.findEmptyCell(context, database,queryItemPositions, 1, 1);
        createCellLayout.screenId = FolderUtils.getLastScreenId(context, 1,createCellLayout, queryItemPositions, database);
        return createCellLayout;
    }

    /**
     * Without a cellInfo the item is placed at screen -1, cell 0,0.
     */
    public ShortcutInfo addShortcut(Context context, Intent intent,CellInfo cellInfo, boolean checkDuplicate) {
        long screen = cellInfo != null ? cellInfo.screenId : -1L;
        int cellX = cellInfo != null ? cellInfo.cellX : 0;
        int cellY = cellInfo != null ? cellInfo.cellY : 0;
        ShortcutInfo buildShortcutInfo = buildShortcutInfo(context, intent);
        if (buildShortcutInfo == null || buildShortcutInfo.intent == null) {
            return null;
        }
        // Contact shortcuts (icon type 2) bypass the duplicate check and registration.
        if (buildShortcutInfo.mIconType != 2) {
            synchronized (mLock) {
                // Check and register happen under one lock so two concurrent adds of the same
                // shortcut cannot both pass; with checkDuplicate set, a repeat shows a toast and
                // returns null.
                if (!checkDuplicate || !isShortcutRegistered(buildShortcutInfo)) {
                    registerShortcut(buildShortcutInfo);
                } else {
                    ToastUtils.makeToastResource(launcherApp, com.miui.selterix.R.string.shortcut_exist_toast, 0).show();
                    return null;
                }
            }
        }
        buildShortcutInfo.spanY = 1;
        buildShortcutInfo.spanX = 1;
        // Inserted synchronously with container -100, so the row is written and item.id set before
        // the border is applied and the item returned.
        insertItem(context, buildShortcutInfo, -100L, screen, cellX, cellY, true);
        if (ShortcutFactory.checkShortcutIdValidity(buildShortcutInfo.intent)) {
            buildShortcutInfo.wrapIconWithBorder(context, false);
        } else {
            buildShortcutInfo.wrapIconWithBorder(context, true);
        }
        return buildShortcutInfo;
    }

    /**
     * Reads the shortcut intent, name and icon from the standard shortcut extras; a missing
     * shortcut intent yields null.
     */
    private ShortcutInfo buildShortcutInfo(Context context, Intent source) {
        ShortcutInfo workspaceItemInfo = new ShortcutInfo();
        workspaceItemInfo.intent = (Intent) source.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        if (workspaceItemInfo.intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is added to the stored intent itself.
            workspaceItemInfo.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        workspaceItemInfo.title = source.getStringExtra("android.intent.extra.shortcut.NAME");
        workspaceItemInfo.mIconType = 0;
        if (workspaceItemInfo.intent == null) {
            Log.e("Launcher.Model", "Can't construct ShorcutInfo with null intent");
            return null;
        } else if ("android.intent.action.VIEW_CONTACT_SHORTCUT".equals(workspaceItemInfo.intent.getAction())) {
            workspaceItemInfo.loadContactInfo(context);
            workspaceItemInfo.mIconType = 2;
        } else {
            Drawable drawable = null;
            Parcelable parcelableExtra = source.getParcelableExtra("android.intent.extra.shortcut.ICON");
            // A Bitmap icon extra wins and sets icon type 1; otherwise an icon resource is tried
            // and recorded in iconResource, leaving icon type 0.
            if (parcelableExtra == null || !(parcelableExtra instanceof Bitmap)) {
                parcelableExtra = source.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
                if (parcelableExtra == null || !(parcelableExtra instanceof Intent.ShortcutIconResource)) {
                    drawable = null;
                } else {
                    try {
                        Intent.ShortcutIconResource shortcutIconResource = (Intent.ShortcutIconResource) parcelableExtra;
                        workspaceItemInfo.iconResource = shortcutIconResource;
                        Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(workspaceItemInfo.iconResource.packageName);
                        drawable = resourcesForApplication.getDrawable(resourcesForApplication.getIdentifier(workspaceItemInfo.iconResource.resourceName, null, null));
                    } catch (Exception e) {
                        Log.w("Launcher.Model", "Could not load shortcut icon: " + parcelableExtra);
                        drawable = null;
                    }
                }
            } else {
                drawable = new BitmapDrawable(context.getResources(), BitmapUtils.scaleBitmap((Bitmap) parcelableExtra));
                workspaceItemInfo.mIconType = 1;
            }
            // Without any icon the default is used; the customized-icon extra sets item flag 2
            // only when a real icon was found.
            if (drawable == null) {
                drawable = getDefaultIcon();
                workspaceItemInfo.usingFallbackIcon = true;
            } else if (source.getBooleanExtra("android.intent.extra.CUSTOMIZED_ICON_SHORTCUT", false)) {
                workspaceItemInfo.itemFlags |= 2;
            }
            workspaceItemInfo.setIcon(drawable);
        }
        return workspaceItemInfo;
    }

    /**
     * Only items on external storage with a resource icon (type 0) and no fallback icon are
     * considered. changed starts true, so a missing blob or any decode exception, such as calling
     * sameAs on a null bitmap, leads to a write. If the current icon is not a BitmapDrawable,
     * differs stays false and nothing is written.
     */
    void saveIconIfChanged(Context context, ShortcutInfo item,Cursor cursor, int iconIndex) {
        boolean changed = true;
        if (item.onExternalStorage && item.mIconType == 0 && !item.usingFallbackIcon) {
            byte[] bytes = cursor.getBlob(iconIndex);
            if (bytes != null) {
                try {
                    Bitmap db = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    Drawable icon = item.getIcon(context, this.iconProvider);
                    boolean differs = false;
                    if (icon instanceof BitmapDrawable) {
                        differs = !db.sameAs(((BitmapDrawable) icon).getBitmap());
                    }
                    db.recycle();
                    changed = differs;
                } catch (Exception e) {
                }
            }
            if (changed) {
                Log.i("Launcher.Model", "going to save icon bitmap for info=" + item);
                updateItemInDb(context, item);
            }
        }
    }

    /**
     * Returns the folder stored under id, creating and storing an empty FolderInfo when there is
     * none.
     */
    private static FolderInfo getOrCreateFolder(HashMap<Long, FolderInfo> hashMap,long id) {
        FolderInfo folderInfo = (FolderInfo) hashMap.get(Long.valueOf(id));
        if (folderInfo == null || !(folderInfo instanceof FolderInfo)) {
            folderInfo = new FolderInfo();
            hashMap.put(Long.valueOf(id), folderInfo);
        }
        return folderInfo;
    }

    /**
     * Logs the callback reference and asks the current loader task to dump its state.
     */
    public void logLoaderState() {
        Log.i("Launcher.Model", "mCallbacks=" + callbacks);
        if (loaderTask != null) {
            loaderTask.dumpState();
        } else {
            Log.i("Launcher.Model", "mLoaderTask=null");
        }
    }

    /**
     * Queues a DeleteItemRunnable for the container and screen on the loader thread.
     */
    public static void removeContainerItems(Context context, long container,long screen) {
        DeleteItemRunnable deleteItemRunnable = new DeleteItemRunnable(context, container, screen);
        runOnWorker(deleteItemRunnable);
    }

    static void clearInvalidItems(Context context, long container,long screen) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        ContentResolver contentResolver = context.getContentResolver();
        // Screen is added to the filter only for the desktop container; e.g. container 5 gives
        // "itemType=0 AND container=5", while the desktop with screen 3 also adds " AND screen=3".
        String selection = "itemType=0 AND container=" + container +
                (container == LauncherSettings.Favorites.CONTAINER_DESKTOP ? (" AND screen=" + screen) : "");
        Cursor query = contentResolver.query(LauncherSettings.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                selection, null, null);

        try {
            while(query.moveToNext()) {
                try {
                    // Column 1 holds the intent URI and column 0 the row id; an activity
                    // PackageManager no longer knows marks the row for deletion, and an unparsable
                    // URI is only logged.
                    Intent intent = Intent.parseUri(query.getString(1), 0);
                    ComponentName component = intent.getComponent();
                    try {
                        context.getPackageManager().getActivityInfo(component, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.i("LauncherModel--clearInvalidDataInDB", "------------"
                                + intent.getComponent().getPackageName()
                                + "/" + intent.getComponent().getClassName());
                        arrayList.add(query.getLong(0));
                    }
                } catch (URISyntaxException e) {
                    Log.e("LauncherModel--clearInvalidDataInDB",
                            "-------", e);
                }
            }
        }finally{
            // The cursor is closed before any delete starts, and deletes begin only after the
            // whole query has been read.
            query.close();
        }

        ContentResolver contentResolver2 = context.getContentResolver();
        ContentProviderClient localContentProvider = contentResolver2
                .acquireContentProviderClient(LauncherSettings.CONTENT_URI);

        if (!arrayList.isEmpty()) {
            for (Long itemId : arrayList) {
                long id = itemId.longValue();
                try {
                    // Each row is deleted on its own through the provider client; a failing id is
                    // logged and the rest are still tried.
                    localContentProvider
                            .delete(LauncherSettings
                                    .favoriteUriWithId(id), null,
                                    null);
                } catch (RemoteException e2) {
                    Log.w("LauncherModel--clearInvalidDataInDB",
                            "Could not remove id = " + id);
                } catch (SQLiteException e3) {
                    Log.w("LauncherModel--clearInvalidDataInDB",
                            "Could not remove id(database readonly) = " + id);
                }
            }
        }
        localContentProvider.release();
    }

    /**
     * Walks mItems on the calling thread and calls destroy on every PresetAppInfo; other item
     * types are left alone.
     */
    public void destroyItems() {
        Iterator<WorkspaceItemInfo> it = mItems.iterator();

        while (it.hasNext()) {
            WorkspaceItemInfo item = it.next();
            if (item instanceof PresetAppInfo) {
                ((PresetAppInfo) item).destroy();
            }
        }
    }

    static {
        loaderThread = new HandlerThread("launcher-loader");
        // The thread is started before getLooper is called, since getLooper waits until the
        // thread's looper exists.
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        priorityPackages = null;
        qqPackages = null;
        homescreenPackages = null;
        folders = new HashMap<Long, FolderInfo>();
        loaded = false;
        pendingItems = null;
        // The three package lists are filled in a fixed order; sortComponents depends on the order
        // of priorityPackages and qqPackages, and homescreenPackages is filled here as well.
        LauncherModel2.qqPackages = new ArrayList<String>();
        LauncherModel2.qqPackages.add("com.tencent.mobileqq");
        LauncherModel2.qqPackages.add("com.tencent.qq");
        LauncherModel2.qqPackages.add("com.tencent.android.pad");
        LauncherModel2.qqPackages.add("com.tencent.minihd.qq");
        LauncherModel2.priorityPackages = new ArrayList<String>();
        LauncherModel2.priorityPackages.add("com.tencent.mm");
        LauncherModel2.priorityPackages.add("com.sina.mfweibo");
        LauncherModel2.priorityPackages.add("com.sina.weibo");
        LauncherModel2.priorityPackages.add("com.UCMobile");
        LauncherModel2.priorityPackages.add("com.qzone");
        LauncherModel2.priorityPackages.add("com.qvod.player");
        LauncherModel2.priorityPackages.add("com.kugou.android");
        LauncherModel2.priorityPackages.add("com.youku.phone");
        LauncherModel2.priorityPackages.add("com.baidu.video");
        LauncherModel2.priorityPackages.add("com.baidu.BaiduMap");
        LauncherModel2.priorityPackages.add("com.taobao.taobao");
        LauncherModel2.priorityPackages.add("com.tencent.mtt");
        LauncherModel2.priorityPackages.add("com.sds.android.ttpod");
        LauncherModel2.priorityPackages.add("com.storm.smart");
        LauncherModel2.priorityPackages.add("com.pplive.androidphone");
        LauncherModel2.priorityPackages.add("tv.pps.mobile");
        LauncherModel2.priorityPackages.add("com.immomo.momo");
        LauncherModel2.priorityPackages.add("com.shuqi.controller");
        LauncherModel2.priorityPackages.add("com.tencent.qqmusic");
        LauncherModel2.priorityPackages.add("com.tencent.news");
        LauncherModel2.priorityPackages.add("com.duokan.reader");
        LauncherModel2.priorityPackages.add("com.baidu.tieba");
        LauncherModel2.priorityPackages.add("com.moji.mjweather");
        LauncherModel2.priorityPackages.add("com.renren.mobile.android");
        LauncherModel2.priorityPackages.add("com.tencent.WBlog");
        LauncherModel2.priorityPackages.add("qsbk.app");
        LauncherModel2.priorityPackages.add("com.mt.mtxx.mtxx");
        LauncherModel2.priorityPackages.add("com.wandoujia.phoenix2");
        LauncherModel2.priorityPackages.add("com.netease.newsreader.activity");
        LauncherModel2.priorityPackages.add("com.sohu.newsclient");
        LauncherModel2.priorityPackages.add("com.eg.android.AlipayGphone");
        LauncherModel2.priorityPackages.add("com.tencent.qqlive");
        LauncherModel2.priorityPackages.add("com.duowan.mobile");
        LauncherModel2.priorityPackages.add("com.sohu.sohuvideo");
        LauncherModel2.priorityPackages.add("com.ss.android.article.news");
        LauncherModel2.priorityPackages.add("com.changba");
        LauncherModel2.priorityPackages.add("cn.etouch.ecalendar");
        LauncherModel2.priorityPackages.add("com.tencent.qqpimsecure");
        LauncherModel2.priorityPackages.add("com.letv.android.client");
        LauncherModel2.priorityPackages.add("com.funshion.video.mobile");
        LauncherModel2.priorityPackages.add("cn.kuwo.player");
        LauncherModel2.priorityPackages.add("cn.jingling.motu.photowonder");
        LauncherModel2.priorityPackages.add("com.chaozh.iReaderFree");
        LauncherModel2.priorityPackages.add("com.wochacha");
        LauncherModel2.priorityPackages.add("com.dragon.android.pandaspace");
        LauncherModel2.priorityPackages.add("com.alibaba.mobileim");
        LauncherModel2.priorityPackages.add("com.qq.reader");
        LauncherModel2.priorityPackages.add("cn.wps.moffice");
        LauncherModel2.priorityPackages.add("com.hiapk.marketpho");
        LauncherModel2.priorityPackages.add("com.jingdong.app.mall");
        LauncherModel2.priorityPackages.add("com.tencent.token");
        LauncherModel2.priorityPackages.add("com.duomi.android");
        LauncherModel2.priorityPackages.add("com.sankuai.meituan");
        LauncherModel2.priorityPackages.add("com.tencent.qqgame");
        LauncherModel2.priorityPackages.add("com.ijinshan.kbatterydoctor");
        LauncherModel2.priorityPackages.add("com.meitu.meiyancamera");
        LauncherModel2.priorityPackages.add("com.baidu.baiducamera");
        LauncherModel2.priorityPackages.add("cn.com.fetion7");
        LauncherModel2.priorityPackages.add("com.autonavi.minimap");
        LauncherModel2.priorityPackages.add("cn.opda.a.phonoalbumshoushou");
        LauncherModel2.priorityPackages.add("com.youdao.dict");
        LauncherModel2.priorityPackages.add("com.kingsoft");
        LauncherModel2.priorityPackages.add("com.nd.android.pandareader");
        LauncherModel2.priorityPackages.add("com.cleanmaster.mguard");
        LauncherModel2.priorityPackages.add("com.wuba");
        LauncherModel2.priorityPackages.add("my.beautyCamera");
        LauncherModel2.priorityPackages.add("com.tencent.androidqqmail");
        LauncherModel2.priorityPackages.add("com.ifeng.news2");
        LauncherModel2.priorityPackages.add("com.dianping.v1");
        LauncherModel2.priorityPackages.add("vStudio.Android.Camera360");
        LauncherModel2.priorityPackages.add("com.tencent.research.drop");
        LauncherModel2.priorityPackages.add("com.baidu.input");
        LauncherModel2.priorityPackages.add("com.lingdong.client.android");
        LauncherModel2.priorityPackages.add("com.ting.mp3.android");
        LauncherModel2.priorityPackages.add("com.douban.radio");
        LauncherModel2.priorityPackages.add("com.vancl.activity");
        LauncherModel2.priorityPackages.add("com.tencent.qqpinyin");
        LauncherModel2.priorityPackages.add("com.cootek.smartinputv5");
        LauncherModel2.priorityPackages.add("com.letao.activity");
        LauncherModel2.priorityPackages.add("com.rili.android.client");
        LauncherModel2.priorityPackages.add("com.xiaomi.topic");
        LauncherModel2.priorityPackages.add("com.google.zxing.client.android");
        LauncherModel2.homescreenPackages = new ArrayList<String>();
        LauncherModel2.homescreenPackages.add("com.baidu.input");
        LauncherModel2.homescreenPackages.add("com.sohu.inputmethod.sogou");
        LauncherModel2.homescreenPackages.add("com.iflytek.inputmethod");
        LauncherModel2.homescreenPackages.add("com.baidu.padinput");
        LauncherModel2.homescreenPackages.add("com.google.android.inputmethod.pinyin");
        LauncherModel2.homescreenPackages.add("com.cootek.smartinputv5");
        LauncherModel2.homescreenPackages.add("com.tencent.qqpinyin");
        LauncherModel2.homescreenPackages.add("com.gau.go.launcherex");
        LauncherModel2.homescreenPackages.add("com.dianxinos.dxhome");
        LauncherModel2.homescreenPackages.add("com.dianxinos.dxlauncher");
        LauncherModel2.homescreenPackages.add("com.qihoo360.launcher");
        LauncherModel2.homescreenPackages.add("com.qihoo360.ilauncher");
        LauncherModel2.homescreenPackages.add("com.nd.android.smarthome");
        LauncherModel2.homescreenPackages.add("com.claystoneinc");
        LauncherModel2.homescreenPackages.add("com.nd.android.pandahome2");
        LauncherModel2.homescreenPackages.add("com.kingyo.iClone");
        LauncherModel2.homescreenPackages.add("net.suckga.iLauncher2");
        LauncherModel2.homescreenPackages.add("kr.pe.zelkova.adwtheme.iphone.original");
        LauncherModel2.homescreenPackages.add("com.dianxinos.app.theme.dx_theme.iphone");
        LauncherModel2.homescreenPackages.add("net.qihoo.launcher");
        LauncherModel2.homescreenPackages.add("com.hskj.hometest");
        LauncherModel2.homescreenPackages.add("com.uc.news");
        LauncherModel2.homescreenPackages.add("com.access_company.android.nflifescreen");
        LauncherModel2.homescreenPackages.add("com.tencent.qqlauncher");
        LauncherModel2.homescreenPackages.add("com.jt.androidseven.pro");
        LauncherModel2.homescreenPackages.add("info.tikusoft.launcher7");
        LauncherModel2.homescreenPackages.add("com.spb.shell3d");
        LauncherModel2.homescreenPackages.add("com.nd.android.pandahomeex");
        LauncherModel2.homescreenPackages.add("de.dbware.circlelauncher.light");
        LauncherModel2.homescreenPackages.add("mobi.espier.launcher");
        LauncherModel2.homescreenPackages.add("com.nemustech.regina");
        LauncherModel2.homescreenPackages.add("com.tsf.shell");
        LauncherModel2.homescreenPackages.add("com.fede.launcher");
        LauncherModel2.homescreenPackages.add("org.tamanegi.wallpaper.multipicture");
        LauncherModel2.homescreenPackages.add("net.suckga.iLauncher");
        LauncherModel2.homescreenPackages.add("telecom.mdesk");
        LauncherModel2.homescreenPackages.add("chrisman.android.home.metroui.stable");
        LauncherModel2.homescreenPackages.add("mobi.bbase.ahome.zh");
        LauncherModel2.homescreenPackages.add("com.nd.android.pandahome");
        LauncherModel2.homescreenPackages.add("com.tencent.launcher");
        LauncherModel2.homescreenPackages.add("net.sskin.butterfly.launcher");
        LauncherModel2.homescreenPackages.add("com.morgoo.launcher");
        LauncherModel2.homescreenPackages.add("com.mobilemerit.wavelauncher");
        LauncherModel2.homescreenPackages.add("com.go.launcherpad");
        LauncherModel2.homescreenPackages.add("com.nd.android.ilauncher");
        LauncherModel2.homescreenPackages.add("com.rogro.gde");
        LauncherModel2.homescreenPackages.add("info.tikuwarez.launcher3");
        LauncherModel2.homescreenPackages.add("com.mobi.livewallpaper.fzl8");
        LauncherModel2.homescreenPackages.add("com.androidtechnical.wp7pro");
        LauncherModel2.homescreenPackages.add("com.eoemobile.home");
        LauncherModel2.homescreenPackages.add("com.cdproductions.apps.crazyhomelite");
        LauncherModel2.homescreenPackages.add("mobi.espier.launcher.for21");
        LauncherModel2.homescreenPackages.add("com.baoruan.launcher");
        LauncherModel2.homescreenPackages.add("com.nd.android.ihome");
        LauncherModel2.homescreenPackages.add("com.ihanghai.android.p.launcher");
        LauncherModel2.homescreenPackages.add("com.gau.go.launcher");
        LauncherModel2.homescreenPackages.add("com.neomtel.mxhome");
        LauncherModel2.homescreenPackages.add("com.nemustech.regina.apps.weather");
        LauncherModel2.homescreenPackages.add("com.cdproductions.apps.crazyhome");
        LauncherModel2.homescreenPackages.add("com.isodroid.fsl");
        LauncherModel2.homescreenPackages.add("com.leon.hometests");
        LauncherModel2.homescreenPackages.add("com.Dean.launcher");
        LauncherModel2.homescreenPackages.add("com.android.aimoxiu");
        LauncherModel2.homescreenPackages.add("com.moxiu.launcher");
        LauncherModel2.homescreenPackages.add("com.baidu.launcher");
        LauncherModel2.homescreenPackages.add("com.baidu.launcherex");
        LauncherModel2.homescreenPackages.add("com.teslacoilsw.launcher");
        LauncherModel2.homescreenPackages.add("com.ts.launcher.v3");
        LauncherModel2.homescreenPackages.add("com.gau.go.launcherex.zh");
        LauncherModel2.homescreenPackages.add("com.go.launchershell");
        LauncherModel2.homescreenPackages.add("com.gtp.nextlauncher");
        LauncherModel2.homescreenPackages.add("com.baoruan.launcher2");
        LauncherModel2.homescreenPackages.add("com.lx.launcher");
        LauncherModel2.homescreenPackages.add("com.tencent.qlauncher");
        LauncherModel2.homescreenPackages.add("com.lenovo.launcher");
    }

}
