/*
 * Collects a previous home screen's folders and app shortcuts so they can be migrated, and answers
 * lookups about them through a lazily created singleton. The first call that needs data runs
 * loadAllMigrateItems. It loads the installed launcher activities, then reads the favorites table
 * either from an earlier database file or through the detected default home's content provider,
 * and sorts everything with ItemComparator. Folders must be queried before apps, because
 * queryHomeApps drops folders from mFoldersById and mMigrateItems that no installed app points to.
 * The static sets are shared across reloads, and mPendingValues is a separate buffer that callers
 * fill and clear.
 */
package miui.mihome.migrate;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.LauncherModel;
import com.android.launcher2.AppUtils;
import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import miui.mihome.game.GameDateManager;
import miui.mihome.migrate2.ItemComparator;
import miui.mihome.migrate2.MigrateApp;
import miui.mihome.migrate2.MigrateFolder;
import miui.mihome.migrate2.MigrateType;

import ming.util.BuildModelUtil;
import ming.util.VersionManager;

public class HomeMigrateDataManager {
    public static final String MIGRATE_INFO_PATH = ThemeHelper.DATA_ROOT_PATH + "migrate/info.txt";
    /**
     * Public mutable flag; nothing in this class reads or writes it after initialisation.
     */
    public static int sMigrateState = 0;
    private static HomeMigrateDataManager sInstance = null;
    /**
     * Set only by detectDefaultHome and never reset there, so a failed detection leaves the values
     * from any earlier successful one.
     */
    public static String sDefaultHomePackage = null;
    public static String sDefaultHomeAuthority = null;
    private static HashSet<String> sAllowedActions = new HashSet();
    /**
     * Static, so marks survive loadAllMigrateItems, which clears the other collections but not
     * this one.
     */
    private static HashSet<ComponentName> sMarkedComponents = new HashSet();
    /**
     * Rebuilt on each load; filled only for apps read from the earlier database whose folder has
     * container -102 (see isInSpecialFolder).
     */
    private static HashSet<ComponentName> sFromMiHomeComponents = new HashSet();
    /**
     * Null until hasMigrateItems first runs; afterwards it keeps that first answer even if items
     * are later removed.
     */
    private Boolean mHasMigrateItems = null;
    private boolean mFromMiHomeDb = false;
    private boolean mSpecialAppsLoaded = false;
    private boolean mInstalledLoaded = false;
    private boolean mItemsLoaded = false;
    private LinkedList<MigrateType> mMigrateItems = new LinkedList();
    private HashMap<ComponentName, MigrateApp> mAppsByComponent = new HashMap();
    private HashMap<Long, MigrateFolder> mFoldersById = new HashMap();
    /**
     * Filled once by loadInstalledComponents and never cleared, so it only grows.
     */
    private HashSet<ComponentName> mInstalledComponents = new HashSet();
    /**
     * Keyed by folder id; holds copies so callers can mutate what getFolderContents returns
     * without touching the cache.
     */
    private HashMap<Long, List<MigrateApp>> mFolderContentsCache = new HashMap();
    private HashSet<ComponentName> mSpecialComponents = new HashSet();
    private List<ContentValues> mPendingValues = new ArrayList();

    static {
        sAllowedActions.add("android.intent.action.DIAL");
        sAllowedActions.add("android.intent.action.MAIN");
        sAllowedActions.add("android.intent.action.VIEW");
    }

    private HomeMigrateDataManager() {
    }

    /**
     * Lazily creates the single instance on first call; all state lives on it or in the statics
     * above.
     */
    public static HomeMigrateDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeMigrateDataManager();
        }
        return sInstance;
    }

    /**
     * Each intent URI is resolved with addSpecialComponent, and only system activities that handle
     * it are kept.
     */
    private void collectSpecialComponents(Context context) {
        addSpecialComponent(context, "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end");
        addSpecialComponent(context, "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");
        addSpecialComponent(context, "http://m.baidu.com/?from=1000228o#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");
        addSpecialComponent(context, "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end");
    }

    /**
     * Loads the special set on first use only; mSpecialAppsLoaded stops repeated PackageManager
     * queries.
     */
    private boolean isSpecialComponent(Context context, ComponentName componentName) {
        if (!this.mSpecialAppsLoaded) {
            collectSpecialComponents(context);
            this.mSpecialAppsLoaded = true;
        }
        return this.mSpecialComponents.contains(componentName);
    }

    private void addSpecialComponent(Context context, String intentStr) {
        PackageManager pm = context.getPackageManager();
        try {
            // Parses the URI form of the intent and keeps only activities whose application has
            // ApplicationInfo.FLAG_SYSTEM (bit 1) set; a bad URI is logged and adds nothing.
            for (ResolveInfo info : pm.queryIntentActivities(Intent.parseUri(intentStr, 0), 270532608)) {
                boolean isSystem = (info.activityInfo == null || info.activityInfo.applicationInfo == null) ? false : (info.activityInfo.applicationInfo.flags & 1) != 0;
                if (isSystem) {
                    this.mSpecialComponents.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every activity with a non-empty package and class name to mInstalledComponents and
     * marks it loaded. The callers in this class read mInstalledComponents directly rather than
     * the returned set.
     */
    public HashSet<ComponentName> loadInstalledComponents(Context context, List<ResolveInfo> apps) {
        long tm = System.currentTimeMillis();
        HashSet<ComponentName> allowedInstalledApps = new HashSet();
        for (ResolveInfo app : apps) {
            String packageName = app.activityInfo.packageName;
            String activityName = app.activityInfo.name;
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
                this.mInstalledComponents.add(new ComponentName(packageName, activityName));
            }
        }
        this.mInstalledLoaded = true;
        if (CommonConstants.IS_DEBUG) {
            Log.i("HomeMigrateDataManager", "getAllInstalledComponent use time is " + (System.currentTimeMillis() - tm));
            Log.i("HomeMigrateDataManager", "The number of AppIcons which installed is " + (this.mInstalledComponents.size() - 1));
        }
        return allowedInstalledApps;
    }

    /**
     * Builds the list from MAIN/LAUNCHER activities, after LauncherModel.adjustIntallApps has been
     * given the list.
     */
    public HashSet<ComponentName> queryInstalledComponents(Context context) {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = AppUtils.queryActivities(context, mainIntent, 0, true);
        LauncherModel.adjustIntallApps(context, apps);
        return loadInstalledComponents(context, apps);
    }

    /**
     * A positive container is treated as a folder id, so this returns installed components whose
     * migrated entry sits inside some folder. Apps with container 0 or negative, such as -1000
     * from addShortcut, are left out.
     */
    public HashSet<ComponentName> getComponentsInFolders(Context context) {
        HashSet<ComponentName> set = new HashSet();
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        if (!this.mInstalledLoaded) {
            queryInstalledComponents(context);
        }
        for (ComponentName cn : this.mInstalledComponents) {
            MigrateApp app = this.mAppsByComponent.get(cn);
            if (app != null && app.container > 0) {
                set.add(cn);
            }
        }
        return set;
    }

    /**
     * Despite the name, the filter is GameDateManager.isGame on each installed package. Items are
     * not loaded first, because only installed components are consulted.
     */
    public HashSet<ComponentName> getVisibleComponents(Context context) {
        HashSet<ComponentName> set = new HashSet();
        if (!this.mInstalledLoaded) {
            queryInstalledComponents(context);
        }
        for (ComponentName cn : this.mInstalledComponents) {
            if (GameDateManager.getInstance().isGame(context, cn.getPackageName())) {
                set.add(cn);
            }
        }
        return set;
    }

    /**
     * Same game filter as getVisibleComponents, minus anything getComponentsInFolders reports. For
     * example, an installed game whose migrated entry has container 7 is excluded, and one with no
     * migrated entry is included.
     */
    public HashSet<ComponentName> getVisibleComponentsOutsideFolders(Context context) {
        HashSet<ComponentName> set = new HashSet();
        if (!this.mInstalledLoaded) {
            queryInstalledComponents(context);
        }
        HashSet<ComponentName> folderSet = getComponentsInFolders(context);
        for (ComponentName cn : this.mInstalledComponents) {
            if (!folderSet.contains(cn) && GameDateManager.getInstance().isGame(context, cn.getPackageName())) {
                set.add(cn);
            }
        }
        return set;
    }

    /**
     * Loads items if needed, then caches whether the list was non-empty at that moment.
     */
    public boolean hasMigrateItems(Context context) {
        if (this.mHasMigrateItems == null) {
            if (!this.mItemsLoaded) {
                loadAllMigrateItems(context);
            }
            this.mHasMigrateItems = Boolean.valueOf(this.mMigrateItems.size() > 0);
        }
        return this.mHasMigrateItems.booleanValue();
    }

    /**
     * True when at least one folder titled like a tools folder has contents; see
     * countItemsInCategory.
     */
    public boolean hasCommonToolsItems(Context context) {
        return countItemsInCategory(context, "commonTools") > 0;
    }

    /**
     * The title is lowercased before the lookup, so "Tools" matches "tools". The localized
     * resource string is compared as stored, not lowercased. Null or empty titles return false.
     */
    public static boolean isCommonToolsTitle(Context context, String title) {
        boolean z = false;
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet<String> set = new HashSet();
        set.add(context.getResources().getString(2131494175));
        set.add("小工具");
        set.add("tools");
        if (set.contains(title.toLowerCase())) {
            z = true;
        }
        return z;
    }

    /**
     * Same matching as isCommonToolsTitle, with the system-tools title set.
     */
    public static boolean isSystemToolsTitle(Context context, String title) {
        boolean z = false;
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet<String> set = new HashSet();
        set.add(context.getResources().getString(2131494176));
        set.add("系统工具");
        set.add("system tools");
        if (set.contains(title.toLowerCase())) {
            z = true;
        }
        return z;
    }

    /**
     * Same matching as isCommonToolsTitle; both "game" and "games" are accepted.
     */
    public static boolean isGameTitle(Context context, String title) {
        boolean z = false;
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet<String> set = new HashSet();
        set.add(context.getResources().getString(2131494178));
        set.add("游戏");
        set.add("game");
        set.add("games");
        if (set.contains(title.toLowerCase())) {
            z = true;
        }
        return z;
    }

    /**
     * Null or empty category returns 0 without loading. An unrecognized category leaves
     * validTitles empty, so nothing matches and the result is 0.
     */
    public int countItemsInCategory(Context context, String category) {
        int count = 0;
        if (category != null && !category.equals("")) {
            if (!this.mItemsLoaded) {
                loadAllMigrateItems(context);
            }
            HashSet<String> validTitles = new HashSet();
            if ("commonTools".equals(category)) {
                validTitles.add(context.getResources().getString(2131494175));
                validTitles.add("小工具");
                validTitles.add("tools");
            } else if ("systemTools".equals(category)) {
                validTitles.add(context.getResources().getString(2131494176));
                validTitles.add("系统工具");
                validTitles.add("system tools");
            } else if ("game".equals(category)) {
                validTitles.add(context.getResources().getString(2131494178));
                validTitles.add("游戏");
                validTitles.add("game");
                validTitles.add("games");
            }
            // Counts folders whose lowercased title is in the set and that hold at least one app.
            // Example: folders "Tools" (3 apps) and "tools" (0 apps) give 1 for "commonTools".
            for (MigrateType info : this.mMigrateItems) {
                if (info instanceof MigrateFolder) {
                    MigrateFolder folder = (MigrateFolder) info;
                    if (validTitles.contains(folder.title.toLowerCase()) && getFolderContents(context, folder.folderId).size() > 0) {
                        count++;
                    }
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Returns the entry recorded by queryHomeApps or addShortcut, or null when the component was
     * not migrated.
     */
    public MigrateApp getShortcutInfo(Context context, ComponentName activity) {
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        return this.mAppsByComponent.get(activity);
    }

    /**
     * Creates a desktop entry (container -1000, screen 0, cell 0,0) and registers it in
     * mAppsByComponent.
     */
    public void addShortcut(Context context, ComponentName activity) {
        MigrateApp app = new MigrateApp();
        app.itemType = 0;
        app.container = -1000;
        app.screen = 0;
        app.cellX = 0;
        app.cellY = 0;
        app.packageName = activity.getPackageName();
        app.className = activity.getClassName();
        this.mAppsByComponent.put(activity, app);
        int i = 0;
        // Inserts before the first MigrateApp, so after the folders that ItemComparator sorted
        // ahead. Returning right after the insert avoids iterating a list that just changed. When
        // the list holds no MigrateApp, the entry is only in the map.
        for (int N = this.mMigrateItems.size(); i < N; i++) {
            if (this.mMigrateItems.get(i) instanceof MigrateApp) {
                this.mMigrateItems.add(i, app);
                return;
            }
        }
    }

    /**
     * Removes the entry from both the ordered list and the map. The result is true only if the map
     * had it.
     */
    public boolean removeApp(Context context, ComponentName cn) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("HomeMigrateDataManager", "remove app from migrate app list " + cn);
        }
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        // The map holds MigrateApp values, so LinkedList.remove deletes that same object from
        // mMigrateItems.
        MigrateType app = this.mAppsByComponent.get(cn);
        if (app != null) {
            this.mMigrateItems.remove(app);
        }
        return this.mAppsByComponent.remove(cn) != null;
    }

    /**
     * First pass collects every positive container id used by an app, narrowed to int. The second
     * pass picks folders whose id is not in that set.
     */
    public void removeEmptyFolders(Context context) {
        HashSet<Integer> set = new HashSet();
        for (MigrateType info : this.mMigrateItems) {
            if (info instanceof MigrateApp) {
                MigrateApp app = (MigrateApp) info;
                if (app.container > 0 && !set.contains((int) app.container)) {
                    set.add(Integer.valueOf((int) app.container));
                }
            }
        }
        HashSet<MigrateFolder> folderSet = new HashSet();
        for (MigrateType info2 : this.mMigrateItems) {
            if (info2 instanceof MigrateFolder) {
                MigrateFolder folder = (MigrateFolder) info2;
                // Folders titled as tools, system tools or games are kept even when empty;
                // folderSet.contains guards against duplicate folder objects.
                if (!(set.contains(new Integer((int) folder.folderId)) || folderSet.contains(folder) || isCommonToolsTitle(context, folder.title) || isSystemToolsTitle(context, folder.title) || isGameTitle(context, folder.title))) {
                    folderSet.add(folder);
                }
            }
        }
        // Removal happens after the scan, because removing during the for-each over mMigrateItems
        // would break its iterator.
        for (MigrateFolder empty : folderSet) {
            this.mMigrateItems.remove(empty);
            this.mFoldersById.remove(Long.valueOf(empty.folderId));
        }
    }

    /**
     * The first call for an id scans mMigrateItems for apps with that container and caches a copy.
     * Later calls reuse the cached list until loadAllMigrateItems clears it.
     */
    private List<MigrateApp> getFolderContents(Context context, long id) {
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        if (this.mFolderContentsCache.containsKey(Long.valueOf(id))) {
            return new LinkedList(this.mFolderContentsCache.get(Long.valueOf(id)));
        }
        List<MigrateApp> contents = new LinkedList();
        for (MigrateType info : this.mMigrateItems) {
            if ((info instanceof MigrateApp) && (info.container == id)) {
                MigrateApp app = (MigrateApp) info;
                contents.add(app);
            }
        }
        this.mFolderContentsCache.put(Long.valueOf(id), new LinkedList(contents));
        return contents;
    }

    /**
     * Returns the live list, so callers' edits change this manager's state directly.
     */
    public List<MigrateType> getMigrateItems(Context context) {
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        return this.mMigrateItems;
    }

    /**
     * Every per-load collection is cleared first, so a reload does not mix old and new entries.
     * mInstalledComponents and sMarkedComponents are kept.
     */
    private void loadAllMigrateItems(Context context) {
        this.mMigrateItems.clear();
        sFromMiHomeComponents.clear();
        this.mAppsByComponent.clear();
        this.mFoldersById.clear();
        this.mFolderContentsCache.clear();
        // Chooses the source: true means reading the favorites table of an earlier database file,
        // false means asking another home app's provider.
        this.mFromMiHomeDb = UserPreferenceManager.needsCreateNewDatabase(context);
        if (CommonConstants.IS_DEBUG) {
            Log.i("HomeMigrateDataManager", "loadAllMigrateItems, mFromMiHomeDB = " + this.mFromMiHomeDb);
        }
        // Installed components must be known before queryHomeApps, which keeps only installed
        // activities.
        if (!this.mInstalledLoaded) {
            queryInstalledComponents(context);
        }
        List<MigrateType> foldInfos;
        List<MigrateType> appInfos;
        if (this.mFromMiHomeDb) {
            // Folders are queried and added first; queryHomeApps then removes unused folders from
            // both mFoldersById and mMigrateItems.
            foldInfos = queryHomeFolders(context);
            this.mMigrateItems.addAll(foldInfos);
            appInfos = queryHomeApps(context);
            this.mMigrateItems.addAll(appInfos);
        } else if (BuildModelUtil.isZTEU880E() || BuildModelUtil.isMX() || BuildModelUtil.isMiOnePlus23()) {
            this.mItemsLoaded = true;
            return;
        } else {
            detectDefaultHome(context);
            if (CommonConstants.IS_DEBUG) {
                Log.i("HomeMigrateDataManager", "the default home is pkg=" + sDefaultHomePackage + ", authority=" + sDefaultHomeAuthority);
            }
            // Without both a package and an authority, there is no provider to query, and the list
            // stays empty.
            if (!(sDefaultHomePackage == null || sDefaultHomeAuthority == null)) {
                foldInfos = queryHomeFolders(context);
                this.mMigrateItems.addAll(foldInfos);
                appInfos = queryHomeApps(context);
                this.mMigrateItems.addAll(appInfos);
            }
        }
        if (!this.mMigrateItems.isEmpty()) {
            Collections.sort(this.mMigrateItems, new ItemComparator());
        }
        if (CommonConstants.IS_DEBUG) {
            for (MigrateType app : this.mMigrateItems) {
                Log.i("HomeMigrateDataManager", "itemInfo: " + app.toString());
            }
        }
        this.mItemsLoaded = true;
    }

    private static Uri buildFavoritesUri(Context context, String pkg, String auth) {
        if (pkg == null || auth == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer("content://");
        sb.append(auth);
        if ("com.gau.go.launcherex".equals(pkg)) {
            sb.append("/shortcutsetting");
        } else if ("com.nd.android.pandahome2".equals(pkg)) {
            sb.append("/favorites/favorites");
        } else {
            sb.append("/favorites");
        }
        return Uri.parse(sb.toString());
    }

    /**
     * The selection string is passed straight through as the SQL where clause. Any failure is
     * logged and yields null, so callers must handle a null cursor.
     */
    private Cursor queryFavorites(Context context, String sy) {
        String table;
        Cursor cursor = null;
        String dbName;
        File dbPath;
        if (this.mFromMiHomeDb) {
            dbName = UserPreferenceManager.getLastDatabaseName(context);
            if (dbName != null) {
                try {
                    // Rebuilds the full path from the directory that getDatabasePath reports for
                    // the stored name. Flag 0 is SQLiteDatabase.OPEN_READWRITE.
                    dbPath = context.getDatabasePath(dbName).getParentFile();
                    table = dbPath.getPath() + File.separator;
                    final SQLiteDatabase db = SQLiteDatabase.openDatabase(table + dbName, null, 0);
                    try {
                        // The wrapper closes the database when the cursor is closed, so callers
                        // release both with one close().
                        cursor = new CursorWrapper(db.query("favorites", null, sy, null, null, null, null)) {
                            @Override
                            public void close() {
                                super.close();
                                db.close();
                            }
                        };
                    } catch (RuntimeException e) {
                        db.close();
                        throw e;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Uri uri = buildFavoritesUri(context, sDefaultHomePackage, sDefaultHomeAuthority);
            if (uri == null) {
                return null;
            }
            try {
                cursor = context.getContentResolver().query(uri, null, sy, null, null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return cursor;
    }

    private List<MigrateType> queryHomeFolders(Context context) {
        Log.d("HomeMigrateDataManager", "queryHomeFolders   sMigrateHomePkg=" + sDefaultHomePackage);
        List<MigrateType> folders = new ArrayList();
        List<MigrateType> result = new ArrayList();
        // Default folder selection; some home packages store folders under other itemType values,
        // so the clause is swapped for them.
        String itemType = " appWidgetId = -1 and itemType = 2 ";
        if ("com.htc.launcher".equals(sDefaultHomePackage) && VersionManager.isLaterThanHoneycombMR2()) {
            itemType = " appWidgetId = -1 and (itemType = 2 or itemType = 3) ";
        }
        if ("com.bbk.launcher2".equals(sDefaultHomePackage)) {
            itemType = " appWidgetId = -1 and itemType = 40 ";
        }
        if ("com.oppo.launcher".equals(sDefaultHomePackage)) {
            itemType = " appWidgetId = -1 and itemType = 3 ";
        }
        Cursor cursor = queryFavorites(context, itemType);
        if (cursor != null) {
            Log.d("HomeMigrateDataManager", "queryHomeFolders   Cursor.size=" + cursor.getCount());
            try {
                // MigrateType.fromCursor builds the item from the current row; rows that are null
                // or not folders are skipped.
                while (cursor.moveToNext()) {
                    MigrateType item = MigrateType.fromCursor(context, cursor);
                    if (item != null && (item instanceof MigrateFolder)) {
                        folders.add(item);
                    }
                }
                // The cursor is closed on every path; other exceptions are logged and the folders
                // read so far are kept.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        // Sorted folders are indexed by id in mFoldersById, which queryHomeApps and
        // isInSpecialFolder rely on.
        Collections.sort(folders, new ItemComparator());
        for (MigrateType info : folders) {
            MigrateFolder item = (MigrateFolder) info;
            result.add(info);
            if (CommonConstants.IS_DEBUG) {
                Log.i("HomeMigrateDataManager", "HomeMigrateDataManager  queryHomeFolders  " + item.toString());
            }
            this.mFoldersById.put(Long.valueOf(item.folderId), item);
        }
        return result;
    }

    private List<MigrateType> queryHomeApps(Context context) {
        HashSet<ComponentName> seen = new HashSet();
        List<MigrateType> appsinOrder = new ArrayList();
        // Rows need a non-empty intent and appWidgetId -1; one home package uses a different
        // itemType for apps.
        String itemType = " intent <> \"\" and  appWidgetId = -1 and (itemType = 0 or itemType = 1) ";
        if ("com.bbk.launcher2".equals(sDefaultHomePackage)) {
            itemType = " intent <> \"\" and  appWidgetId = -1 and (itemType = 30) ";
        }
        Cursor cursor = queryFavorites(context, itemType);
        if (cursor != null) {
            Log.d("HomeMigrateDataManager", "queryHomeApps   Cursor.size=" + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    MigrateType info = MigrateType.fromCursor(context, cursor);
                    if (info != null && (info instanceof MigrateApp)) {
                        MigrateApp app = (MigrateApp) info;
                        // Skip this launcher's own main activity
                        if (context.getPackageName().equals(app.packageName) && AppUtils.isLauncherClassName(app.className)) {
                            continue;
                        }
                        ComponentName cn = new ComponentName(app.packageName, app.className);
                        // Keeps the first row per component, and only if it is installed. Later
                        // duplicates and uninstalled apps are dropped.
                        if (!seen.contains(cn) && this.mInstalledComponents.contains(cn)) {
                            seen.add(cn);
                            appsinOrder.add(info);
                        }
                        // Evaluated only when debugging is on, so the special set is loaded only
                        // in debug runs.
                        if (CommonConstants.IS_DEBUG && isSpecialComponent(context, cn)) {
                            Log.i("HomeMigrateDataManager", "SpecialComponent: do not add migrate list, info = " + cn.toString());
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        HashSet<Integer> containers = new HashSet();
        List<MigrateType> apps = new ArrayList();
        // The kept apps are sorted before being registered, so mAppsByComponent and the returned
        // list follow ItemComparator order.
        Collections.sort(appsinOrder, new ItemComparator());
        HashSet<ComponentName> added = new HashSet();
        for (MigrateType info2 : appsinOrder) {
            MigrateApp app2 = (MigrateApp) info2;
            ComponentName cn2 = new ComponentName(app2.packageName, app2.className);
            if (!added.contains(cn2)) {
                apps.add(info2);
                if (CommonConstants.IS_DEBUG) {
                    Log.i("HomeMigrateDataManager", "HomeMigrateDataManager, queryHomeApps " + app2.toString());
                }
                this.mAppsByComponent.put(cn2, app2);
                // Container ids are narrowed to int, matching how folder ids are compared below
                // and in removeEmptyFolders.
                if (!containers.contains(Integer.valueOf((int) app2.container))) {
                    containers.add(Integer.valueOf((int) app2.container));
                }
                // Relies on mFoldersById already holding this load's folders, which the
                // folders-then-apps order in loadAllMigrateItems ensures.
                if (this.mFromMiHomeDb && isInSpecialFolder(app2)) {
                    sFromMiHomeComponents.add(cn2);
                }
            }
        }
        // Iterates a copy of the key set, because entries are removed from mFoldersById inside the
        // loop. A folder whose id no kept app uses as its container is dropped from both the map
        // and mMigrateItems.
        for (Long fId : new HashSet<>(this.mFoldersById.keySet())) {
            if (!containers.contains(Integer.valueOf((int) fId.longValue()))) {
                this.mMigrateItems.remove(this.mFoldersById.remove(fId));
            }
        }
        return apps;
    }

    /**
     * Loads items if needed. True only for apps from the earlier database that sit in a folder
     * whose own container is -102.
     */
    public boolean isFromMiHome(Context context, ComponentName activity) {
        if (!this.mItemsLoaded) {
            loadAllMigrateItems(context);
        }
        return sFromMiHomeComponents.contains(activity);
    }

    /**
     * Looks up the app's folder by its container id; an app on the desktop or in an unknown folder
     * gives false.
     */
    private boolean isInSpecialFolder(MigrateApp app) {
        boolean z = false;
        if (app == null) {
            return false;
        }
        MigrateFolder folder = this.mFoldersById.get(new Long(app.container));
        if (folder != null && folder.container == -102) {
            z = true;
        }
        return z;
    }

    /**
     * Candidate authorities come from LauncherSettingsMap, split on ";", for example
     * "a.settings;b.settings" gives two. The first provider in the package's process and uid with
     * a candidate authority wins; otherwise the result is null.
     */
    private static String queryDefaultHomeAuthority(Context context, String defaultHomePackage) {
        if (TextUtils.isEmpty(defaultHomePackage)) {
            return null;
        }
        HashSet<String> uris = new HashSet();
        String settingUris = LauncherSettingsMap.settingsAuthorityByPackage.get(defaultHomePackage);
        if (settingUris != null) {
            for (String uri : settingUris.split(";")) {
                uris.add(uri);
            }
        }
        if ("com.android.launcher".equals(defaultHomePackage)) {
            uris.add("com.android.launcher2.settings");
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(defaultHomePackage, 0);
            List<ProviderInfo> pInfos = context.getPackageManager().queryContentProviders(appInfo.processName, appInfo.uid, 0);
            if (pInfos != null) {
                for (ProviderInfo pInfo : pInfos) {
                    if (uris.contains(pInfo.authority)) {
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("HomeMigrateDataManager", "queryDefaultHome, provider authority pInfo = " + pInfo.authority);
                        }
                        return pInfo.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Tries sources in order and stops at the first package whose provider authority resolves. The
     * order is: the mihome package with its start flag, a preferred MAIN/HOME/DEFAULT activity
     * other than this app, recent tasks known to LauncherSettingsMap, and running processes.
     */
    private static void detectDefaultHome(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(HomeMigrator.mihomePackage, 128);
            if (pi != null && HomeMigrator.hasMihomeStartFlag(context)) {
                String defaultHomeAuth = queryDefaultHomeAuthority(context, pi.packageName);
                if (defaultHomeAuth != null) {
                    sDefaultHomeAuthority = defaultHomeAuth;
                    sDefaultHomePackage = pi.packageName;
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        List<IntentFilter> filterList = new ArrayList();
        List<ComponentName> prefActList = new ArrayList();
        // getPreferredActivities fills the two lists in parallel, so index i pairs each filter
        // with its component.
        pm.getPreferredActivities(filterList, prefActList, null);
        int i = 0;
        while (i < prefActList.size()) {
            IntentFilter filter = filterList.get(i);
            if (filter.hasAction("android.intent.action.MAIN") && filter.hasCategory("android.intent.category.HOME") && filter.hasCategory("android.intent.category.DEFAULT")) {
                String pkgName = prefActList.get(i).getPackageName();
                if (!context.getPackageName().equals(pkgName)) {
                    String defaultHomeAuth2 = queryDefaultHomeAuthority(context, pkgName);
                    if (defaultHomeAuth2 != null) {
                        sDefaultHomeAuthority = defaultHomeAuth2;
                        sDefaultHomePackage = pkgName;
                        return;
                    }
                }
            }
            i++;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // Only packages listed in LauncherSettingsMap are considered, so ordinary apps in recent
        // tasks are ignored.
        for (ActivityManager.RecentTaskInfo info : am.getRecentTasks(100, 2)) {
            if (!(info.baseIntent == null || info.baseIntent.getComponent() == null)) {
                if (info.baseIntent.getComponent().getPackageName() != null) {
                    String recentPackage = info.baseIntent.getComponent().getPackageName();
                    if (LauncherSettingsMap.settingsAuthorityByPackage.containsKey(recentPackage)) {
                        String lastAuthority = queryDefaultHomeAuthority(context, recentPackage);
                        if (lastAuthority != null) {
                            sDefaultHomeAuthority = lastAuthority;
                            sDefaultHomePackage = recentPackage;
                            return;
                        }
                    }
                }
            }
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pkgList != null && processInfo.pkgList.length > 0) {
                for (String packageName : processInfo.pkgList) {
                    // The mihome package is accepted here only when its start flag is set, as in
                    // the first step.
                    if (LauncherSettingsMap.settingsAuthorityByPackage.containsKey(packageName)
                            && (!packageName.equals(HomeMigrator.mihomePackage) || HomeMigrator.hasMihomeStartFlag(context))) {
                        String procAuthority = queryDefaultHomeAuthority(context, packageName);
                        if (procAuthority != null) {
                            sDefaultHomeAuthority = procAuthority;
                            sDefaultHomePackage = packageName;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Values accumulate in call order until clearPendingValues; this class never reads them
     * itself.
     */
    public void addContentValues(ContentValues values) {
        this.mPendingValues.add(values);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ContentValues> getPendingValues() {
        return this.mPendingValues;
    }

    public void clearPendingValues() {
        this.mPendingValues.clear();
    }

    /**
     * Marks are static and never cleared by this class.
     */
    public void markComponent(ComponentName cn) {
        sMarkedComponents.add(cn);
    }

    public boolean isMarkedComponent(ComponentName cn) {
        return sMarkedComponents.contains(cn);
    }

    /**
     * Reflects the last loadAllMigrateItems call; false before any load.
     */
    public boolean isFromMiHomeDb() {
        return this.mFromMiHomeDb;
    }
}
