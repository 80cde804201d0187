/*
 * Creates, upgrades and seeds the launcher's SQLite store: a favorites table of workspace items
 * and a screens table. The constructor keeps retrying until it can open a writable database, which
 * runs onCreate or onUpgrade, and then reads MAX(_id) so that generateNewId can hand out ids.
 * onCreate recreates favorites and parses the default workspace XML for the current cell size
 * type. It sends each start tag to an add method that fills one shared ContentValues and inserts a
 * row, adds container-2 rows for some system apps, and then builds screens from the screen values
 * just written. onUpgrade moves the schema forward one version at a time and rebuilds everything
 * when it cannot reach the target version.
 */
package com.android.launcher2;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.xmsf.payment.MiliCenterActivity;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import miui.mihome.migrate.FolderTitles;
import miui.mihome.migrate.HomeMigrateDataManager;
import miui.mihome.migrate2.MigrateApp;
import miui.mihome.content.theme.ContentHelper;
import miui.mihome.t9.T9DatabaseHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Open helper for version 17 of the launcher database. A load pass shares mAllPresetApp and the
 * caller's Intent between its add methods, and the id counter mMaxId lives as long as the helper.
 */
class LauncherProvider$DatabaseHelper extends SQLiteOpenHelper {
    private static final String DEFAULT_RECOMMAND_FOLDER_TITLE = "com.miui.home:string/default_folder_title_recommend";
    private static final String DEFAULT_SECURITY_FOLDER_TITLE = "com.miui.home:string/default_folder_title_security";
    private static final String TAG_APPWIDGET = "appwidget";
    private static final String TAG_CLOCK = "clock";
    private static final String TAG_DEFAULT = "default";
    private static final String TAG_FAVORITE = "favorite";
    private static final String TAG_FAVORITES = "favorites";
    private static final String TAG_FAVORITE_UNKNOWN = "favorite_unknown";
    private static final String TAG_FOLDER = "folder";
    private static final String TAG_GADGET = "gadget";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_SHORTCUT = "shortcut";
    /**
     * When a folder row (itemType 2) has its itemFlags updated, this copies bit 1 of the folder's
     * flags into bit 0 of every row whose container is that folder, because (x >> 1) << 1 clears
     * only the lowest bit. For example, a child with flags 6 in a folder with flags 2 becomes 6 |
     * ((2 >> 1) & 1) = 7.
     */
    private static final String UPDATE_ITEM_ON_UPDATE_FOLDER = "CREATE TRIGGER update_item_on_update_folder  AFTER UPDATE of itemFlags ON favorites  WHEN new.itemType == 2  BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | ((new.itemFlags>>1)&1))      WHERE container==new._id;  END";
    /**
     * When an app or shortcut row (itemType 0 or 1) moves to a container at or below 0, bit 0 of
     * its itemFlags is cleared. For example, 5 becomes ((5 >> 1) << 1) | 0 = 4.
     */
    private static final String UPDATE_ITEM_ON_UPDATE_HOME = "CREATE TRIGGER update_item_on_update_home  AFTER UPDATE of container ON favorites  WHEN (new.itemType == 0 OR new.itemType == 1) AND (new.container <= 0) BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | 0)     WHERE _id==new._id;  END";
    /**
     * When an app or shortcut row moves into a container above 0, its bit 0 is set to bit 1 of
     * that container row's itemFlags. The subquery reads the folder row whose _id equals the new
     * container.
     */
    private static final String UPDATE_ITEM_ON_UPDATE_ITEM = "CREATE TRIGGER update_item_on_update_item  AFTER UPDATE of container ON favorites  WHEN (new.itemType == 0 OR new.itemType == 1) AND (new.container > 0) BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | (SELECT ((itemFlags>>1)&1) from favorites where _id==new.container))     WHERE _id==new._id;  END";
    /**
     * Positions inside one preset-app array resource, in the order addPresetsAppArray reads them:
     * 0 is the title, 1 the package name, 2 the icon drawable name and 3 the download URL.
     */
    private static final int VALUE_DOWNLOADURL = 3;
    private static final int VALUE_ICONNAME = 2;
    private static final int VALUE_PACKAGENAME = 1;
    private static final int VALUE_TITLE = 0;
    /**
     * Widget host with id 1024. On the launcher's first run, onCreate deletes this host before
     * loadFavorites allocates new widget ids through it.
     */
    private final AppWidgetHost mAppWidgetHost;
    /**
     * Scratch values used only by updateItemContainer, which clears them before each use so that
     * no column from an earlier update is written again.
     */
    private final ContentValues mContentvalues;
    /**
     * Packages inserted as preset placeholders during the current loadFavorites pass.
     * addAppShortcut and isPresetAppExist check it so that a package is placed at most once, and
     * loadFavorites empties it when the pass ends.
     */
    private HashSet<String> mAllPresetApp;
    final Context mContext;
    /**
     * Highest _id known to the helper, with -1 meaning not yet read. generateNewId increments it
     * before returning it, so it has to start at the table's real maximum.
     */
    private long mMaxId;
    private long mPresetsContainerId;

    /**
     * Opens the database under version 17 while the object is being built, so onCreate or
     * onUpgrade runs here rather than on the first query.
     */
    LauncherProvider$DatabaseHelper(Context context) {
        super(context, ResConfig.getDatabaseName(), null, 17);

        this.mMaxId = -1;
        this.mPresetsContainerId = -1;

        this.mContentvalues = new ContentValues();
        this.mAllPresetApp = new HashSet();
        this.mContext = context;
        this.mAppWidgetHost = new AppWidgetHost(context, 1024);

        SQLiteDatabase db = null;

        // Retries every 50 ms with no limit, so the constructor blocks until getWritableDatabase
        // succeeds. That call is also what runs onCreate or onUpgrade.
        while (db == null) {
            try {
                db = getWritableDatabase();
            } catch (SQLiteException e) {
                Log.w("Launcher.LauncherProvider", "create launcher.db failed, try again.", e);
                SystemClock.sleep(50L);
            }
        }

        // If onCreate ran during the open above, it set mMaxId to 1 and this read is skipped.
        // Otherwise the value comes from MAX(_id).
        if (this.mMaxId == -1L) {
            this.mMaxId = initializeMaxId(db);
        }
    }

    private void sendAppWidgetResetNotify()
    {
        // Notifies observers of CONTENT_APPWIDGET_RESET_URI that the widget host was reset. The
        // null argument means no observer is excluded from the notification.
        ContentResolver resolver = this.mContext.getContentResolver();
        resolver.notifyChange(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, null);
    }

    /**
     * Also called at the end of onUpgrade when the stored version cannot be carried to the target,
     * so it must rebuild from nothing. It drops favorites here, and createScreensTable drops
     * screens.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.LauncherProvider", "creating new launcher database");
        }

        T9DatabaseHelper.deleteDatabase(this.mContext);

        // The cached maximum restarts at 1. Rows inserted below get their rowids from SQLite
        // directly, not from generateNewId.
        this.mMaxId = 1L;

        db.execSQL("DROP TABLE IF EXISTS favorites");
        // Creates the full current schema, including launchCount, sortMode and itemFlags, the
        // columns that onUpgrade adds to older tables.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,launchCount INTEGER NOT NULL DEFAULT 1,sortMode INTEGER,itemFlags INTEGER NOT NULL DEFAULT 0);");
        boolean isFirstRun = UserPreferenceManager.isLauncherFirstRun(this.mContext);
        // Only on first run: deleting the host releases the widget ids it had allocated, and
        // observers are told, so the workspace XML below starts with an empty host.
        if (this.mAppWidgetHost != null && isFirstRun) {
            this.mAppWidgetHost.deleteHost();
            sendAppWidgetResetNotify();
        }

        // Order matters here. createScreensTable sizes the screens table from MAX(screen) in
        // favorites, so it has to run after loadFavorites and hideSomeSystemApp have written their
        // rows.
        loadFavorites(db);
        hideSomeSystemApp(db);
        createScreensTable(db);
    }

    /**
     * For system apps that handle three fixed intents (dialing, viewing contacts, the SMS/MMS
     * directory), inserts each of their launcher activities as a 1×1 app row in container 2 at
     * cell (0, 0). Each package is processed at most once even when several intents resolve to it,
     * and this launcher's own package is excluded.
     */
    private void hideSomeSystemApp(SQLiteDatabase db) {
        final String[] toHides = { "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end", "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end", "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end" };

        List<String> hidden = new ArrayList<String>();
        // A URI that fails to parse is logged and skipped, and the remaining intents are still
        // processed.
        for (String toHide : toHides) {
            Intent intent;
            try {
                intent = Intent.parseUri(toHide, 0);
            } catch (URISyntaxException e) {
                Log.e("Launcher.LauncherProvider",
                        "Parse intent uri failed: " + toHide, e);
                continue;
            }
            PackageManager packageManager = this.mContext.getPackageManager();
            List<ResolveInfo> allAps = packageManager.queryIntentActivities(
                    intent, 270532608);
            if (allAps == null) {
                continue;
            }
            for (ResolveInfo ri : allAps) {
                String packageName = ri.activityInfo.packageName;
                // Only system packages qualify, and the launcher's own package never does.
                if (AppUtils.isSystemPackage(this.mContext, packageName)
                        && !packageName.equals(this.mContext.getPackageName())) {
                    if (!hidden.contains(packageName)) {
                        Intent qr = new Intent(Intent.ACTION_MAIN, null);
                        qr.addCategory(Intent.CATEGORY_LAUNCHER);
                        qr.setPackage(packageName);
                        List<ResolveInfo> entries = packageManager
                                .queryIntentActivities(qr, 0);
                        // hidden is filled inside this loop. A package with no launcher activity
                        // is therefore not recorded, and it is queried again if another intent
                        // resolves to it.
                        for (ResolveInfo entry : entries) {
                            hidden.add(packageName);
                            String className = entry.activityInfo.name;
                            ComponentName appName = new ComponentName(
                                    packageName, className);
                            Intent ii = AppUtils
                                    .createLauncherIntent(appName);
                            ContentValues values = new ContentValues();
                            values.put("container", Integer.valueOf(2));
                            values.put("intent", ii.toUri(0));
                            values.put("title",
                                    entry.loadLabel(packageManager).toString());
                            values.put("itemType", Integer.valueOf(0));
                            values.put("iconPackage", packageName);
                            values.put("cellX", 0);
                            values.put("cellY", 0);
                            values.put("spanX", 1);
                            values.put("spanY", 1);
                            // No screen value is written, and MAX ignores NULL, so these rows do
                            // not change the screen count that createScreensTable computes.
                            db.insert("favorites", null, values);
                            // Each inserted app row increments the migration manager's counter, as
                            // addAppShortcut and addHelperIntentShortcut also do.
                            HomeMigrateDataManager.sMigrateState++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops each of the three itemFlags triggers before recreating it, so the call can be
     * repeated. Their SQL is the same as in the UPDATE_ITEM_* constants.
     */
    private void createFavoritesTriggers(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS update_item_on_update_item;");
        db.execSQL("CREATE TRIGGER update_item_on_update_item  AFTER UPDATE of container ON favorites  WHEN (new.itemType == 0 OR new.itemType == 1) AND (new.container > 0) BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | (SELECT ((itemFlags>>1)&1) from favorites where _id==new.container))     WHERE _id==new._id;  END");
        db.execSQL("DROP TRIGGER IF EXISTS update_item_on_update_home;");
        db.execSQL("CREATE TRIGGER update_item_on_update_home  AFTER UPDATE of container ON favorites  WHEN (new.itemType == 0 OR new.itemType == 1) AND (new.container <= 0) BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | 0)     WHERE _id==new._id;  END");
        db.execSQL("DROP TRIGGER IF EXISTS update_item_on_update_folder;");
        db.execSQL("CREATE TRIGGER update_item_on_update_folder  AFTER UPDATE of itemFlags ON favorites  WHEN new.itemType == 2  BEGIN   UPDATE favorites SET itemFlags = (((itemFlags >> 1) <<1) | ((new.itemFlags>>1)&1))      WHERE container==new._id;  END");
    }

    /**
     * Rebuilds the screens table and rewrites favorites.screen from a 0-based index into the _id
     * of the matching screens row.
     */
    private void createScreensTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS screens");
        db.execSQL("CREATE TABLE screens (_id INTEGER PRIMARY KEY,title TEXT,screenOrder INTEGER NOT NULL DEFAULT -1);");

        Cursor c = null;

        // The number of screens is one more than the highest index stored in favorites, so indexes
        // 0 through MAX each get a row, and at least the four screens that the loader fills with
        // the installed apps (it drops those left empty). Every row with a matching screen value
        // is rewritten, whatever its container.
        c = db.query("favorites", new String[] { "MAX(screen)" }, null, null, null, null, null);

        try {
            if (c != null) {
                if (c.moveToNext()) {
                    // Example: MAX(screen) = 5 gives 6 screens. If no row has a screen value, MAX
                    // is NULL and getInt reads it as 0, so the count becomes max(1, 4) = 4.
                    int screenCount = Math.max(c.getInt(0) + 1, 4);
                    ContentValues values = new ContentValues();
                    long[] screenIds = new long[screenCount];
                    for (int i = 0; i < screenCount; i++) {
                        values.clear();
                        values.put("screenOrder", Integer.valueOf(i));
                        // Ids come back in insertion order. Because the table was just created,
                        // they are 1 to screenCount, each one more than its index.
                        screenIds[i] = db.insert("screens", null, values);
                    }

                    // Replace the old screen indexes by the new screen ids
                    for (int i = screenCount - 1; i >= 0; i--) {
                        // The loop runs in descending order so that a row rewritten in one pass is
                        // not matched again by a later one. With 4 screens, index 3 becomes 4,
                        // then 2 becomes 3, 1 becomes 2 and 0 becomes 1. An ascending loop would
                        // turn 0 into 1, and the pass for index 1 would then move those rows
                        // again.
                        values.clear();
                        values.put("screen", Long.valueOf(screenIds[i]));
                        db.update("favorites", values, "screen=?",
                                new String[] { String.valueOf(i) });
                    }
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Moves the version forward one step at a time. Each block runs only when the previous one
     * left version at its value, so an old database passes through every later step in order.
     * minorVersion is the target version, 17. A version that no step handles, such as 13 or 14,
     * ends unequal to the target, and the whole store is rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int minorVersion) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.LauncherProvider", "onUpgrade triggered");
        }

        int version = oldVersion;
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = this.mContext.getPackageManager();
        // Below version 9, favorites stores screen indexes. createScreensTable builds the screens
        // table and converts those indexes into screen ids.
        if (version < 9) {
            createScreensTable(db);
            version = 9;
        }
        if (version == 9) {
            db.execSQL("ALTER TABLE favorites ADD COLUMN launchCount INTEGER NOT NULL DEFAULT 1");
            db.execSQL("ALTER TABLE favorites ADD COLUMN sortMode INTEGER");
            version = 10;
        }

        if (version == 10) {
            db.execSQL("ALTER TABLE favorites " + "ADD COLUMN itemFlags INTEGER NOT NULL DEFAULT 0");
            version = 11;
        }
        if (version == 11) {
            upgradeDockAppItemFlags(db, "PHONE");
            upgradeDockAppItemFlags(db, "CONTACTS");
            upgradeDockAppItemFlags(db, "BROWSER");
            upgradeDockAppItemFlags(db, "MMS");
            version = 12;
        }
        // Turns old 1×1 gadget rows into shortcut rows, then jumps straight to version 15.
        if (version == 12) {
            for (String shortcutName : ShortcutFactory.ShortcutNamesList) {
                Log.i("Launcher.LauncherProvider", "start update " + shortcutName);
                upgradeOneXOneWidgetFromGadgetToShortcut(db, shortcutName);
                Log.i("Launcher.LauncherProvider", "end update " + shortcutName);
            }
            version = 15;
        }
        // Deletes the MiliCenterActivity rows and turns launcher-settings rows into shortcut rows.
        if (version == 15) {
            deletemibiCenterInfo(db);
            updateLauncherSettingToShortcut(db);
            version = 16;
        }
        if (version == 16) {
            for (String shortcutName : ShortcutFactory.ShortCutNames) {
                updateShortcutTitle(db, shortcutName);
            }
            version = 17;
        }
        // Any database not carried to the target version is discarded: onCreate drops both tables
        // and reloads the default workspace.
        if (version != minorVersion) {
            Log.w("Launcher.LauncherProvider", "Destroying all old data and re-create.");
            onCreate(db);
        }
    }

    /**
     * Deletes rows whose iconResource equals the lottery drawable reference. For
     * ShortcutFactory-style rows, the icon resource serves as their identity, as it does in
     * updateShortcutTitle.
     */
    private void deleteLotteryShortcut(SQLiteDatabase db) {
        db.delete("favorites", "iconResource=?",
                new String[] { String.valueOf("com.miui.selterix:drawable/icon_lottery") });
    }

    /**
     * Deletes every row whose intent equals the launch intent of MiliCenterActivity (the Mibi center shortcut).
     */
    private void deletemibiCenterInfo(SQLiteDatabase db) {
        Intent shortcutIntent = AppUtils.createLauncherIntent(new ComponentName(
                "com.miui.selterix", MiliCenterActivity.class.getName()));

        // The match is exact string equality on the toUri(0) text, so a row whose stored intent
        // differs in any flag or extra is kept.
        db.delete(
                "favorites",
                "intent=?",
                new String[] { String.valueOf(shortcutIntent.toUri(0)) }
        );
    }

    /**
     * Rows that launch LauncherPreferenceActivity become launcher_setting shortcut rows. The match
     * is on the exact intent string built by createLauncherIntent.
     */
    private void updateLauncherSettingToShortcut(SQLiteDatabase db) {
        ComponentName LauncherSettingActivity = new ComponentName("com.miui.selterix",
                LauncherPreferenceActivity.class.getName());

        Intent intent = AppUtils
                .createLauncherIntent(LauncherSettingActivity);

        int id = ShortcutFactory.getShortcutId("launcher_setting");

        Intent shortcutIntent = new Intent("com.miui.selterix_ACTION_CLICK_ONE_X_ONE_WIDGET");
        shortcutIntent.putExtra("shortcutId", id);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Only intent, itemType (1, the value addUriShortcut writes), itemFlags (16) and
        // iconResource change. Title, container and cell stay as they were, so the item keeps its
        // place.
        String sql = "UPDATE favorites SET "
                + "intent='"
                + shortcutIntent.toUri(0)
                + "' , itemType='1' , itemFlags='16' , iconResource='"
                + ShortcutFactory.getIconResourceOfShortcutById(id)
                + "' WHERE intent='" + intent.toUri(0) + "'";

        db.execSQL(sql);
    }

    /**
     * For a role such as PHONE, looks up the app the user chose and rebuilds the intent string the
     * way addHelperIntentShortcut stores it: MAIN action, class name and the same two flags. It
     * then sets itemFlags to 4 on rows with exactly that intent, replacing the whole value, not
     * one bit. Nothing happens if the role has no stored package or class.
     */
    private void upgradeDockAppItemFlags(SQLiteDatabase db, String appTypeName) {
        String packageName = UserPreferenceManager.getPackageNameFor(this.mContext, appTypeName);
        String className = UserPreferenceManager.getClassNameFor(this.mContext, appTypeName);
        if ((packageName == null) || (className == null)) {
            return;
        }

        Intent queryIntent = new Intent("android.intent.action.MAIN");

        queryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        queryIntent.setClassName(packageName, className);

        String sql = "UPDATE favorites SET itemFlags='4' WHERE intent='" + queryIntent.toUri(0)
                + "'";

        db.execSQL(sql);
    }

    /**
     * Rewrites itemType 5 gadget rows whose appWidgetId holds the gadget's original id, the column
     * addGadget uses for gadget ids, into shortcut rows. Each row gets the factory title, a click
     * intent carrying a shortcutId extra, the icon package and resource, appWidgetId -1 and
     * itemFlags 16. Position and container are left unchanged.
     */
    private void upgradeOneXOneWidgetFromGadgetToShortcut(SQLiteDatabase db, String shortcutName) {
        int id = ShortcutFactory.getShortcutId(shortcutName);

        String title = ShortcutFactory.getTitleOfShortcutById(id);

        Intent intent = new Intent("com.miui.selterix_ACTION_CLICK_ONE_X_ONE_WIDGET");

        intent.putExtra("shortcutId", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        String iconPackage = ShortcutFactory.getPackageNameOfShortcutById(id);

        String iconPath = ShortcutFactory.getIconResourceOfShortcutById(id);

        int gadgetID = ShortcutFactory.getOriginalShortcutId(shortcutName);

        String sql = "UPDATE favorites SET "
                + "title='"
                + title
                + "' , intent='"
                + intent.toUri(0)
                + "' , itemType='1' , appWidgetId='-1' , iconPackage='"
                + iconPackage
                + "' , iconResource='"
                + iconPath
                + "', itemFlags='16' WHERE appWidgetId='" + gadgetID + "' and itemType='5'";

        db.execSQL(sql);
    }

    /**
     * Refreshes the title of rows whose iconResource equals the shortcut's icon. The icon resource
     * is the only key, so every row sharing that icon receives this title.
     */
    private void updateShortcutTitle(SQLiteDatabase db, String shortcutName) {
        int id = ShortcutFactory.getShortcutId(shortcutName);

        String title = ShortcutFactory.getTitleOfShortcutById(id);

        String iconPath = ShortcutFactory.getIconResourceOfShortcutById(id);

        String sql = "UPDATE favorites SET " + "title='" + title + "' WHERE iconResource='"
                + iconPath + "'";

        db.execSQL(sql);
    }

    /**
     * Looks up a row by the literal intent text of a launcher activity. Matching is exact, so
     * componentName must be written in the same form as the stored string, otherwise nothing is
     * found and -1 is returned.
     */
    private long queryInstalledComponentId(SQLiteDatabase db, String componentName) {
        String intentDescription = "#Intent;action="
                + "android.intent.action.MAIN"
                + ";category="
                + "android.intent.category.LAUNCHER"
                + ";launchFlags=0x10200000"
                + ";component="
                + componentName
                + ";end";

        return queryIdByIntent(db, intentDescription);
    }

    /**
     * For each component in LauncherProvider.mSkippedItems, deletes the row with that launcher
     * intent. flattenToShortString abbreviates a class inside its own package to a leading dot, so
     * the stored string must use the same form. queryIdByIntent yields a single id, so at most one
     * row per component is removed per call.
     */
    private void removeSkippedItems(SQLiteDatabase db) {
        Iterator iterator = LauncherProvider.mSkippedItems.iterator();
        while (iterator.hasNext()) {
            ComponentName componentName = (ComponentName) iterator.next();

            String intentDescription = "#Intent;action="
                    + "android.intent.action.MAIN"
                    + ";category="
                    + "android.intent.category.LAUNCHER"
                    + ";launchFlags=0x10200000"
                    + ";component="
                    + componentName.flattenToShortString()
                    + ";end";

            long id = queryIdByIntent(db, intentDescription);

            if (id != -1) {
                db.delete("favorites", "_id=?", new String[] { String.valueOf(id) });
            }
        }
    }

    /**
     * Moves a row to another container and column, writing only container and cellX through the
     * shared mContentvalues.
     */
    private void updateItemContainer(SQLiteDatabase db, long id, long containerId, int cellX) {
        this.mContentvalues.clear();
        this.mContentvalues.put("container", Long.valueOf(containerId));
        this.mContentvalues.put("cellX", Integer.valueOf(cellX));
        db.update("favorites", this.mContentvalues, "_id=?", new String[] { String.valueOf(id) });
    }

    /**
     * Rewrites launch intents from oldKey to currentKey. Both strings come from one Intent built
     * by createLauncherIntent, so they differ only in the component. The new string therefore has
     * to be taken before setComponent(oldKey) changes the object. iconPackage is updated only when
     * the package changes.
     */
    private void upgradeComponentName(SQLiteDatabase db, ComponentName oldKey,
            ComponentName currentKey) {
        Intent intent = AppUtils.createLauncherIntent(currentKey);
        String sql = "UPDATE favorites SET intent='" + intent.toUri(0);
        if (!oldKey.getPackageName().equals(currentKey.getPackageName())) {
            sql += "',iconPackage='" + currentKey.getPackageName();
        }
        intent.setComponent(oldKey);
        sql += "' WHERE intent='" + intent.toUri(0) + "';";
        db.execSQL(sql);
    }

    /**
     * Returns the _id of the first row with exactly this title, or -1 when no row matches. The
     * query has no ORDER BY, so which of several duplicates comes first is not fixed.
     */
    private long queryIdByTitle(SQLiteDatabase db, String title) {
        long id = -1L;

        Cursor cursor = null;
        try {
            cursor = db.query("favorites", new String[] { "_id" }, "title=?",
                    new String[] { title }, null, null, null);

            if ((cursor.getCount() != 0) && (cursor.moveToNext()))
                id = cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Same contract as queryIdByTitle, keyed on the full intent string instead of the title.
     */
    private long queryIdByIntent(SQLiteDatabase db, String intentDescription) {
        long id = -1L;

        Cursor cursor = null;
        try {
            cursor = db.query("favorites", new String[] { "_id" }, "intent=?",
                    new String[] { intentDescription }, null, null, null);

            if ((cursor.getCount() != 0) && (cursor.moveToNext()))
                id = cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Increments the cached maximum and returns it. With a cached 41, the next two calls return 42
     * and 43. If the maximum was never loaded, it is read first, and a negative value after that
     * throws.
     */
    public long generateNewId() {
        if (this.mMaxId == -1L) {
            this.mMaxId = initializeMaxId(getWritableDatabase());
        }
        if (this.mMaxId < 0L) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        this.mMaxId = this.mMaxId + 1L;
        return this.mMaxId;
    }

    /**
     * Re-reads MAX(_id) so that later generateNewId calls continue after rows inserted without it.
     */
    public void updateMaxId(SQLiteDatabase db) {
        this.mMaxId = initializeMaxId(db);
    }

    /**
     * Reads MAX(_id). On an empty table MAX is NULL, which getLong reads as 0, so ids then start
     * at 1. The -1 check fires when the query returns no row.
     */
    private long initializeMaxId(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);

        long id = -1L;
        if ((c != null) && (c.moveToNext())) {
            id = c.getLong(0);
        }

        if (c != null) {
            c.close();
        }

        if (id == -1L) {
            throw new RuntimeException("Error: could not query max id");
        }

        return id;
    }

    /**
     * Loads the default workspace XML for the current cell size type and
     * inserts its items into the favorites table.
     */
    private int loadFavorites(SQLiteDatabase db) {
        // This intent is shared across the pass. It first queries launcher activities, then
        // addAppShortcut and the preset path set its component and flags to build the stored
        // intents, and the component is cleared after each favorite tag.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");

        ContentValues values = new ContentValues();
        PackageManager pm = this.mContext.getPackageManager();
        List<ResolveInfo> allApps = pm.queryIntentActivities(intent, 0);

        // allApps is passed to LauncherModel.adjustIntallApps and registered with the migration
        // manager before any tag is read. The installed-app checks below all use this list.
        LauncherModel.adjustIntallApps(this.mContext, allApps);
        HomeMigrateDataManager.getInstance().loadInstalledComponents(this.mContext, allApps);

        int preInstalledCount = 0;
        try {
            XmlPullParser parser = getDefaultWorkspaceXml();

            AttributeSet attrs = Xml.asAttributeSet(parser);

            XmlUtils.beginDocument(parser, "favorites");

            int type;
            // depth is taken after beginDocument, at the favorites element. The loop therefore
            // stops at that element's END_TAG (3) or at END_DOCUMENT (1), and it handles only
            // START_TAG events (2).
            int depth = parser.getDepth();

            String tagName = null;

            // preset app number.
            int presetNum = getUninstallPresetAppCount(allApps);
            // presetNum, computed just above, counts preset favorites whose package is not
            // installed; when it is 0, the recommended folder is skipped. serialMap records
            // occupied desktop cells per screen for ScreenUtils, keyed by screenId + 1. itemCounts
            // holds the last cellX handed out in each folder container.
            HashMap serialMap = new HashMap();
            HashMap itemCounts = new HashMap<Integer, Integer>();

            // init occupied
            ScreenUtils.initOccupiedPosition(serialMap);

            // Set when the game folder is inserted, and read after the loop to decide whether row
            // 4 is moved.
            boolean hasGame = false;

            while ((((type = parser.next()) != 3) || (parser.getDepth() > depth))
                    && (type != 1)) {
                if (type != 2)
                    continue;

                tagName = parser.getName();

                // Attribute indexes used with this array in this class: 0 is the class name, 1 the
                // package, 2 the screen, 3 the container, 4 and 5 cellX and cellY, 9 the title, 15
                // the gadget or shortcut name, 16 the preset flag and 17 the app role.
                LauncherProvider$DatabaseHelper$FakedTypedArray a = new LauncherProvider$DatabaseHelper$FakedTypedArray(
                        this, attrs, R.styleable.Favorite);

                // values is reused for every tag, so it is cleared first. Without this, columns
                // from the previous item would be inserted again.
                values.clear();

                String containerValue = a.getString(3);
                int container = 0;
                // A missing container counts as -100. A non-numeric value throws
                // NumberFormatException, which the catch clauses below do not handle.
                if (TextUtils.isEmpty(containerValue)) {
                    container = -100;
                } else {
                    container = Integer.parseInt(containerValue);
                }

                // Only in this branch is containerValue replaced by the text "-100" and the screen
                // attribute copied into values. Other items get no screen column from this point.
                if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    containerValue = String.valueOf(-100);

                    String screenValue = a.getString(2);
                    values.put("screen", screenValue);
                }

                int screenId = 0;
                // -1 marks a tag without a screen attribute. Such tags are neither auto-placed nor
                // recorded in serialMap.
                screenId = a.getInt(2, -1);

                String cellX = a.getString(4);
                String cellY = a.getString(5);

                if (container < 0) {
                    // Desktop items without an explicit position take the next free cell.
                    if (!"default".equals(tagName)) {
                        if ((screenId != -1) && (container == LauncherSettings.Favorites.CONTAINER_DESKTOP) && (TextUtils.isEmpty(cellX))
                                && (TextUtils.isEmpty(cellY))) {
                            CellPosition cellPosition = ScreenUtils
                                    .findEmptyCellPosition(screenId + 1, serialMap, true);

                            // When ScreenUtils finds no free cell on that screen, the tag is
                            // skipped and nothing is inserted.
                            if ((cellPosition.cellX < 0) || (cellPosition.cellY < 0))
                                continue;
                            cellX = Integer.toString(cellPosition.cellX);
                            cellY = Integer.toString(cellPosition.cellY);
                        }
                    }
                } else {
                    // Folder children and container-0 items get cellY 0 and the next column. The
                    // first added child gets 0 (no count yet), and later children get 1, then 2. A
                    // child that fails to insert leaves the count unchanged, so the next child
                    // reuses its column. Counts advance only for containers above 0, so
                    // container-0 items all get cellX 0.
                    if (itemCounts.containsKey(Integer.valueOf(container))) {
                        cellX = Integer.toString(((Integer) itemCounts.get(Integer
                                .valueOf(container))).intValue() + 1);
                    } else
                        cellX = Integer.toString(0);
                    cellY = Integer.toString(0);
                }

                values.put("cellX", cellX);
                values.put("cellY", cellY);

                values.put("container", containerValue);

                boolean added = false;

                // The default tag inserts nothing; it stores its screen as the default-screen
                // preference, and added stays false so it is not counted. It must be a desktop
                // item with a screen attribute, because that entry is unboxed from values.
                if ("default".equals(tagName)) {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
                    synchronized (sharedPrefs) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putLong("pref_default_screen", values.getAsLong("screen").longValue());
                        editor.commit();
                    }
                }
                else if ("favorite".equals(tagName)) {
                    added = addAppShortcut(db, values, a, pm, intent, allApps);

                    // Clearing the component keeps the next favorite or preset row from inheriting
                    // this app's component.
                    intent.setComponent(null);
                } else if ("favorite_unknown".equals(tagName)) {
                    added = addHelperIntentShortcut(db, values, a);
                } else if ("search".equals(tagName)) {
                    added = addSearchWidget(db, values);
                } else if ("clock".equals(tagName)) {
                    added = addClockWidget(db, values);
                } else if ("appwidget".equals(tagName)) {
                    added = addAppWidget(db, values, a, pm);
                } else if ("shortcut".equals(tagName)) {
                    added = addUriShortcut(db, values, a);
                } else if ("folder".equals(tagName)) {
                    // The recommended folder is dropped when no uninstalled preset apps exist. The
                    // game folder is added only when the migration manager reports visible
                    // components, counted outside folders when migrated items exist. hasGame
                    // mirrors whether it was inserted.
                    if (("com.miui.selterix:string/default_folder_title_recommend".equals(a
                            .getString(9)))
                            && (presetNum == 0)) {
                        added = false;
                    } else if ("com.miui.selterix:string/default_folder_title_game".equals(a
                            .getString(9))) {
                        if (HomeMigrateDataManager.getInstance().hasMigrateItems(this.mContext)) {
                            if (HomeMigrateDataManager.getInstance()
                                    .getVisibleComponentsOutsideFolders(this.mContext).size() == 0) {
                                added = false;
                                hasGame = false;
                            } else {
                                added = addFolder(db, values, a);
                                hasGame = added;
                            }
                        } else {
                            if (HomeMigrateDataManager.getInstance().getVisibleComponents(
                                    this.mContext).size() == 0) {
                                added = false;
                                hasGame = false;
                            } else {
                                added = addFolder(db, values, a);
                                hasGame = added;
                            }
                        }
                    } else {
                        added = addFolder(db, values, a);
                    }
                } else if ("gadget".equals(tagName)) {
                    added = addGadget(db, values, a);
                }

                // Added desktop items mark each covered cell as occupied so that later auto-placed
                // tags avoid them. For example, spanX 2 and spanY 1 at cell (1, 0) marks (1, 0)
                // and (2, 0). Items whose add method writes no spanX are not marked.
                if (added) {
                    preInstalledCount++;
                    if (!("default".equals(tagName)) &&
                            screenId != -1 && container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                        if (values.containsKey("spanX")) {
                            int spanX = values.getAsInteger("spanX")
                                    .intValue();
                            int spanY = values.getAsInteger("spanY")
                                    .intValue();

                            for (int y = 0; y < spanY; y++) {
                                for (int x = 0; x < spanX; x++) {
                                    ScreenUtils
                                            .updateOccupiedPosition(
                                                    serialMap, screenId + 1,
                                                    x + Integer.parseInt(cellX),
                                                    y + Integer.parseInt(cellY),
                                                    true);
                                }
                            }
                        }
                    } else if (container > 0) {
                        if (itemCounts.containsKey(Integer.valueOf(container))) {
                            itemCounts.put(Integer.valueOf(container),
                                    Integer.valueOf(((Integer) itemCounts
                                            .get(Integer.valueOf(container)))
                                            .intValue() + 1));
                        } else {
                            itemCounts.put(Integer.valueOf(container),
                                    Integer.valueOf(0));
                        }
                    }
                }
                a.recycle();
            }

            // Unless an app placed in container 1 set FolderTitles.migrated, or the migration
            // manager has common-tools items, row 1 is deleted and rows 2 and 4 move to columns 0
            // and 1. Because onCreate has just recreated the table, these ids follow this pass's
            // insertion order. Reordering the workspace XML changes which items they touch.
            if (!FolderTitles.migrated
                    && !HomeMigrateDataManager.getInstance().hasCommonToolsItems(this.mContext)) {
                db.delete("favorites", "_id=1", null);
                ContentValues cellXY = new ContentValues();
                cellXY.put("cellX", Integer.valueOf(0));
                db.update("favorites", cellXY, "_id=2", null);

                if (hasGame) {
                    cellXY.put("cellX", Integer.valueOf(1));
                    db.update("favorites", cellXY, "_id=4", null);
                }
            }
        } catch (XmlPullParserException e) {
            // A parse error ends the pass but keeps the rows inserted so far, and the returned
            // count covers only those rows.
            Log.e("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.e("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        }
        // Emptied so that the next pass starts with no preset packages recorded.
        this.mAllPresetApp.clear();
        return preInstalledCount;
    }

    /**
     * Chooses one of six workspace XML resources by ResConfig.getCellSizeType() values 0 to 5, and
     * any other value falls back to the type-0 resource. loadFavorites and
     * getUninstallPresetAppCount each call it for their own fresh parser, so both read the same
     * layout.
     */
    private XmlPullParser getDefaultWorkspaceXml() {
        XmlPullParser parser = null;

        if (ResConfig.getCellSizeType() == 0)
            parser = this.mContext.getResources().getXml(2131165191);
        else if (ResConfig.getCellSizeType() == 1)
            parser = this.mContext.getResources().getXml(2131165192);
        else if (ResConfig.getCellSizeType() == 2)
            parser = this.mContext.getResources().getXml(2131165193);
        else if (ResConfig.getCellSizeType() == 3)
            parser = this.mContext.getResources().getXml(2131165194);
        else if (ResConfig.getCellSizeType() == 4)
            parser = this.mContext.getResources().getXml(2131165195);
        else if (ResConfig.getCellSizeType() == 5)
            parser = this.mContext.getResources().getXml(2131165196);
        else {
            parser = this.mContext.getResources().getXml(2131165191);
        }

        return parser;
    }

    /**
     * Counts favorite entries that have a package, have attribute 16 set and have a container
     * attribute other than -1, and whose package does not appear in allApps. depth is read before
     * beginDocument, so the loop runs to the end of the document.
     */
    private int getUninstallPresetAppCount(List<ResolveInfo> allApps) {
        int presetCount = 0;

        try {
            XmlPullParser parser = getDefaultWorkspaceXml();

            int depth = parser.getDepth();

            AttributeSet attrs = Xml.asAttributeSet(parser);

            XmlUtils.beginDocument(parser, "favorites");

            int type;
            while ((((type = parser.next()) != 3) || (parser.getDepth() > depth))
                    && (type != 1)) {
                if ((type != 2) || (!("favorite".equals(parser.getName())))) {
                    continue;
                }
                LauncherProvider$DatabaseHelper$FakedTypedArray a = new LauncherProvider$DatabaseHelper$FakedTypedArray(
                        this, attrs, R.styleable.Favorite);

                String packageName = a.getString(1);
                // Skips entries with no package, without the preset flag (attribute 16), or
                // without a container, since getInt then returns its default of -1. A package
                // listed twice is counted twice.
                if ((packageName == null) || (!(a.getBoolean(16, false)))
                        || (a.getInt(3, -1) == -1))
                    continue;
                ResolveInfo resolveInfo = getResolveInfoByPackageName(allApps, packageName);

                if (resolveInfo != null)
                    continue;
                presetCount++;
            }
        } catch (XmlPullParserException e) {
            Log.e("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.e("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        }
        return presetCount;
    }

    /**
     * Linear scan that returns the first activity of the package in list order, or null.
     * packageName must not be null, because equals is called on it.
     */
    private ResolveInfo getResolveInfoByPackageName(List<ResolveInfo> allApps,
            String packageName) {
        for (ResolveInfo appInfo : allApps) {
            if (packageName.equals(appInfo.activityInfo.packageName)) {
                return appInfo;
            }
        }
        return null;
    }

    /**
     * Appends the serial number of each cell the cursor's item covers, so the cursor's columns 11
     * to 14 must hold cellX, cellY, spanX and spanY. With 4 columns, an item at cell (1, 2) with
     * span 2×1 adds 9 and 10.
     */
    private void setItemPosition(Cursor c, ArrayList<Integer> serialMap) {
        int spanX = c.getInt(13);
        int spanY = c.getInt(14);
        int cellX = c.getInt(11);
        int cellY = c.getInt(12);

        for (int y = 0; y < spanY; y++)
            for (int x = 0; x < spanX; x++)
                serialMap.add(Integer.valueOf(getSerialNum(cellX + x, cellY + y)));
    }

    /**
     * Row-major index. With 4 columns, cell (3, 1) gives 4 × 1 + 3 = 7.
     */
    private static int getSerialNum(int cellX, int cellY) {
        return ResConfig.getCellCountX() * cellY + cellX;
    }

    /**
     * Inserts a 1×1 folder row (itemType 2) titled from attribute 9. Children in the XML name
     * their folder through the container attribute. The insert result is not returned, so that
     * number has to equal the _id this row receives, which follows insertion order.
     */
    private boolean addFolder(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a) {
        values.put("title", a.getString(9));

        values.put("itemType", Integer.valueOf(2));
        values.put("spanX", 1);
        values.put("spanY", 1);
        db.insert("favorites", null, values);

        return true;
    }

    /**
     * Resolves a favorite tag either to an installed app row (itemType 0) or to a preset path;
     * attribute 19 names a preset-array resource. For a preset-flagged package (attribute 16): if
     * already placed this pass, it is skipped; if not installed, it becomes a placeholder; if
     * installed, it is kept only on containers -100 and -101, using the package's first activity
     * found. Non-preset tags take their class from attribute 0.
     */
    private boolean addAppShortcut(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a,
            PackageManager packageManager, Intent intent, List<ResolveInfo> allApps) {
        boolean result = false;
        if (a.getString(19) != null) {
            result = addPresetsAppArray(db, values, a.getString(19), packageManager, intent, allApps);
        }
        else {
            String packageName = a.getString(1);
            if (packageName == null) {
                return false;
            }

            String className = null;
            if (a.getBoolean(16, false)) {
                if (this.mAllPresetApp.contains(packageName)) {
                    return false;
                }

                ResolveInfo resolveInfo = getResolveInfoByPackageName(allApps, packageName);

                boolean found = false;
                if (resolveInfo != null) {
                    found = true;

                    className = resolveInfo.activityInfo.name;
                }

                if (!(found)) {
                    return addPresetsApps(db, values, a, packageManager, intent);
                }

                if ((values.getAsInteger("container").intValue() != -100)
                        && (values.getAsInteger("container").intValue() != -101))
                {
                    return false;
                }
            }
            else {
                className = a.getString(0);
            }

            if (className == null) {
                return false;
            }
            // An app role in attribute 17 swaps in the app the user chose for that role, provided
            // both its package and class are stored.
            String appType = a.getString(17);
            if (appType != null) {
                String className1 = UserPreferenceManager.getClassNameFor(this.mContext, appType);
                String packageName1 = UserPreferenceManager.getPackageNameFor(this.mContext,
                        appType);

                if ((className1 != null) && (packageName1 != null)) {
                    className = className1;
                    packageName = packageName1;
                }

            }

            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher.LauncherProvider--addAppShortcut", "--------" + packageName + "/"
                        + className + "-------appType = " + appType);
            }

            // Decide whether the app goes to the workspace when migrated data exists
            int itemContainer = values.getAsInteger("container").intValue();
            // When migrated data exists, the channel package is handed to the migration manager as
            // a shortcut and not inserted. In a known migrated folder, the app is skipped if the
            // migration data holds it and the folder's category has items, or if it sits in a
            // migrated folder; otherwise it leaves the migration list and is inserted. On
            // containers below 1 it leaves the list and is inserted. In other folders it is
            // skipped only when it sits in a migrated folder.
            if (HomeMigrateDataManager.getInstance().hasMigrateItems(this.mContext)) {
                if ("com.xiaomi.channel".equals(packageName)) {
                    ComponentName name = new ComponentName("com.xiaomi.channel",
                            "com.xiaomi.channel.ui.ChannelLauncherActivity");
                    HomeMigrateDataManager.getInstance().removeApp(this.mContext,
                            name);
                    HomeMigrateDataManager.getInstance().addShortcut(this.mContext,
                            name);
                    return false;
                }

                // The container is one of the known migrated folders
                if (FolderTitles.titlesById.containsKey(Long.valueOf(itemContainer)))
                {
                    MigrateApp app = HomeMigrateDataManager.getInstance().getShortcutInfo(
                            this.mContext, new ComponentName(packageName, className));
                    if ((app != null)
                            && (HomeMigrateDataManager.getInstance().countItemsInCategory(
                                    this.mContext,
                                    FolderTitles.titlesById.get(Long.valueOf(itemContainer))) > 0)) {
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("Launcher.LauncherProvider",
                                    "LauncherProvider   该app所属文件夹在搬家内容中，不从搬家列表中去除该app，不插入数据库！"
                                            + packageName + "  "
                                            + className);
                        }
                        return false;
                    }

                    if (CommonConstants.IS_DEBUG) {
                        Log.i("Launcher.LauncherProvider",
                                "LauncherProvider   该app所属文件夹小工具不在搬家内容中，从搬家内容列表中去除该app，插入数据库！"
                                        + packageName + "  "
                                        + className);
                    }
                    if ((app != null) && (app.container > 0)) {
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("Launcher.LauncherProvider",
                                    "LauncherProvider   该应用存在搬家列表中，且在小工具文件夹中，不插入到数据库，保留在搬家列表中！"
                                            + packageName + "  "
                                            + className);
                        }
                        return false;
                    }
                    HomeMigrateDataManager.getInstance().removeApp(this.mContext,
                            new ComponentName(packageName, className));
                }
                else if (itemContainer < 1) {
                    HomeMigrateDataManager.getInstance().removeApp(this.mContext,
                            new ComponentName(packageName, className));
                }
                else {
                    MigrateApp app = HomeMigrateDataManager.getInstance().getShortcutInfo(
                            this.mContext, new ComponentName(packageName, className));
                    if ((app != null) && (app.container > 0)) {
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("Launcher.LauncherProvider",
                                    "LauncherProvider   该应用存在搬家列表中，且在某个文件夹中，不插入到数据库，保留在搬家列表中！");
                        }
                        return false;
                    }
                }
            }

            ComponentName cn;
            cn = new ComponentName(packageName, className);

            ActivityInfo info = null;

            // Attribute 13 skips the installed check, and such rows get no title because values
            // was cleared for this tag. Otherwise the exact package and class must appear in
            // allApps, and the title is the activity's label.
            boolean exists = !(a.getBoolean(13, false));
            if (exists) {
                for (ResolveInfo resolveInfo : allApps) {
                    if ((packageName.equals(resolveInfo.activityInfo.packageName))
                            && (className.equals(resolveInfo.activityInfo.name))) {
                        info = resolveInfo.activityInfo;
                        break;
                    }
                }
                if (info == null) {
                    Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName
                            + "/" + className);
                    return false;
                }
            }

            // Placing an app in container 1 sets FolderTitles.migrated, which stops the row
            // fix-ups at the end of loadFavorites.
            if (itemContainer == 1)
                FolderTitles.migrated = true;

            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("intent", intent.toUri(0));
            if (info != null) {
                values.put("title", info
                        .loadLabel(packageManager).toString());
            }
            values.put("itemType", Integer.valueOf(0));

            values.put("iconPackage", packageName);

            values.put("spanX", 1);
            values.put("spanY", 1);
            db.insert("favorites", null, values);
            HomeMigrateDataManager.sMigrateState++;
            result = true;
        }

        return result;
    }

    /**
     * Each entry of the named array is itself the name of an array that holds a title, package,
     * icon name and download URL, in the VALUE_* order. Only the first entry whose package is
     * neither installed nor already placed this pass is inserted, so a tag yields at most one row.
     * Returns false if the array is missing or no entry qualifies.
     */
    private boolean addPresetsAppArray(SQLiteDatabase db, ContentValues values,
            String presetsAppArray,
            PackageManager packageManager, Intent intent, List<ResolveInfo> allApps) {

        boolean result = false;

        TypedArray presetsAppName = getPresetAppArrayValue(presetsAppArray);

        if (presetsAppName != null) {
            for (int i = 0; i < presetsAppName.length(); i++) {
                TypedArray presets_app = getPresetAppArrayValue(presetsAppName.getString(i));
                if (presets_app == null) {
                    Log.e("Launcher.LauncherProvider", "addPresetsAppArray--can't find presets_app info" + presetsAppName.getString(i));
                    continue;
                }
                if (isPresetAppExist(allApps, presets_app.getString(1))) continue;
                return addPresetsApps(db, values, packageManager, intent,
                        presets_app.getString(0),
                        presets_app.getString(1),
                        presets_app.getString(2),
                        presets_app.getString(3));
            }
        }

        return result;
    }

    /**
     * True when the package is installed or has already been placed as a preset in this pass.
     */
    private boolean isPresetAppExist(List<ResolveInfo> allApps, String packageName) {
        return (getResolveInfoByPackageName(allApps, packageName) != null) || (this.mAllPresetApp.contains(packageName));
    }

    /**
     * getIdentifier returns 0 for an unknown name, which this method turns into null.
     */
    private TypedArray getPresetAppArrayValue(String arrayName) {
        int id = this.mContext.getResources().getIdentifier(arrayName, "array",
                this.mContext.getPackageName());
        if (id != 0) {
            TypedArray presets_app = this.mContext.getResources().obtainTypedArray(id);
            return presets_app;
        }
        return null;
    }

    /**
     * Icon order: the package icon from ContentHelper, then a drawable named iconName in this
     * package, then the system default activity icon. Returns false if the package is null or all
     * three icons are null.
     */
    private boolean addPresetsApps(SQLiteDatabase db, ContentValues values,
            PackageManager packageManager, Intent intent, String title, String packageName,
            String iconName, String downloadUrl) {

        boolean result = false;

        if (packageName == null) return result;

        Drawable drawable = ContentHelper.getPackageIcon(packageName, null);
        if (drawable == null) {
            int iconid = this.mContext.getResources().getIdentifier(iconName,
                    "drawable", this.mContext.getPackageName());
            if (iconid != 0)
                drawable = this.mContext.getResources().getDrawable(iconid);
        }

        if (drawable == null)
            drawable = this.mContext.getPackageManager().getDefaultActivityIcon();

        if (drawable == null) return false;

        return addPresetsApps(db, values, packageManager, intent,
                title,
                packageName,
                drawable, downloadUrl);
    }

    /**
     * Same icon order as the array form, with the tag's own drawable (attribute 8) in the middle.
     * The title and download URL come from attributes 9 and 18.
     */
    private boolean addPresetsApps(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a, PackageManager packageManager, Intent intent) {

        boolean result = false;
        String packageName = a.getString(1);

        if (packageName == null) {
            return false;
        }

        Drawable drawable = ContentHelper.getPackageIcon(packageName, null);
        if (drawable == null) {
            drawable = a.getDrawable(8);
        }
        if (drawable == null) {
            drawable = this.mContext.getPackageManager().getDefaultActivityIcon();
        }
        if (drawable == null) {
            return false;
        }
        String title = a.getString(9);

        return addPresetsApps(db, values, packageManager, intent, title,
                packageName,
                drawable, a.getString(18));
    }

    /**
     * Writes a placeholder row for an app that is not installed: itemType 1, itemFlags 1, iconType
     * 1 with the bitmap stored in the row, and the download URL in uri. The intent from
     * loadFavorites has no component at this point, so the stored intent names no app and the
     * package lives in iconPackage. Either way the method records the package in mAllPresetApp,
     * reports it to TrackingUtils and returns true.
     */
    private boolean addPresetsApps(SQLiteDatabase db, ContentValues values,
            PackageManager packageManager, Intent intent, String title, String packageName,
            Drawable drawable, String downloadUrl) {

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        values.put("intent", intent.toUri(0));

        values.put("title", title);
        values.put("itemType", Integer.valueOf(1));

        values.put("itemFlags", Integer.valueOf(1));

        values.put("iconPackage", packageName);
        values.put("iconType", Integer.valueOf(1));
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("uri", downloadUrl);

        ItemInfo.putIcon(values, AppUtils.createBitmapFromDrawable(drawable));
        // When migration data exists, rows beyond screen 1 go to the migration manager as a copy
        // instead of into the table, and the method still returns true. Rows without a screen,
        // which only desktop elements set, are inserted into the table.
        if ((values.getAsInteger("screen") != null) && (values.getAsInteger("screen").intValue() > 1)
                && (HomeMigrateDataManager.getInstance().hasMigrateItems(this.mContext)))
        {
            ContentValues tempcont = new ContentValues(values);
            HomeMigrateDataManager.getInstance().addContentValues(tempcont);
        }
        else {
            db.insert("favorites", null, values);
        }

        this.mAllPresetApp.add(packageName);

        TrackingUtils.recordPresetApp(this.mContext, packageName, "exist_preset_app");

        return true;
    }

    /**
     * Finds the global search activity and returns the first widget provider in its package.
     * Returns null when there is no search activity or no matching provider.
     */
    private ComponentName getSearchWidgetProvider() {
        SearchManager searchManager = (SearchManager)this.mContext.getSystemService("search");
        ComponentName searchComponent = searchManager.getGlobalSearchActivity();

        if (searchComponent == null) {
            return null;
        }
        return getProviderInPackage(searchComponent.getPackageName());
    }

    /**
     * Scans the installed providers in list order and returns the first one whose package matches.
     */
    private ComponentName getProviderInPackage(String packageName) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.mContext);
        List<AppWidgetProviderInfo> providers = appWidgetManager.getInstalledProviders();
        if (providers == null) {
            return null;
        }
        int providerCount = providers.size();
        for (int i = 0; i < providerCount; i++) {
            ComponentName provider = ((AppWidgetProviderInfo)providers.get(i)).provider;
            if ((provider != null)
                    && (provider.getPackageName().equals(packageName))) {
                return provider;
            }
        }

        return null;
    }

    /**
     * The search tag is inserted as the gadget with id 3, and the clock tag below as the gadget
     * with id 5.
     */
    private boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
        return addGadget(db, values, 3);
    }

    private boolean addClockWidget(SQLiteDatabase db, ContentValues values) {
        return addGadget(db, values, 5);
    }

    /**
     * The gadget id is looked up from the name in attribute 15.
     */
    private boolean addGadget(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a) {
        String gadgetName = a.getString(15);
        int gadgetId = GadgetFactory.getGadgetId(gadgetName);

        return addGadget(db, values, gadgetId);
    }

    /**
     * Gadget rows are itemType 5, with spans taken from GadgetInfo and the gadget id stored in
     * appWidgetId. The version-12 upgrade finds old gadgets through that column.
     */
    private boolean addGadget(SQLiteDatabase db, ContentValues values, int gadgetId) {
        GadgetInfo info = GadgetFactory.getInfo(gadgetId);

        values.put("spanX", Integer.valueOf(info.spanX));
        values.put("spanY", Integer.valueOf(info.spanY));
        values.put("itemType", Integer.valueOf(5));

        values.put("appWidgetId", Integer.valueOf(gadgetId));

        db.insert("favorites", null, values);

        return true;
    }

    /**
     * Checks that the provider's receiver exists. If it does not, the check is retried under the
     * canonical name that currentToCanonicalPackageNames returns for the package, which covers a
     * renamed package. Spans come from attributes 6 and 7 and default to 0. Returns false when
     * neither name resolves.
     */
    private boolean addAppWidget(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a,
            PackageManager packageManager) {

        boolean allocatedAppWidgets = false;

        String packageName = a.getString(1);
        String className = a.getString(0);

        if ((packageName == null) || (className == null)) {
            return false;
        }

        boolean hasPackage = true;
        ComponentName cn = new ComponentName(packageName, className);
        try {
            packageManager.getReceiverInfo(cn, 0);
        } catch (Exception e) {
            String[] packages = packageManager
                    .currentToCanonicalPackageNames(new String[] { packageName });

            cn = new ComponentName(packages[0], className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e1) {
                hasPackage = false;
            }
        }

        if (hasPackage) {
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);

            allocatedAppWidgets = addAppWidget(db, values, cn, spanX, spanY);
        }

        return allocatedAppWidgets;
    }

    /**
     * Allocates a widget id from mAppWidgetHost, inserts an itemType 4 row with it, then binds the
     * provider. The flag is set before bindAppWidgetId, so if binding throws, the error is logged,
     * the row stays and true is returned. An exception from allocation returns false with no row.
     */
    private boolean addAppWidget(SQLiteDatabase db, ContentValues values, ComponentName cn,
            int spanX, int spanY) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.mContext);

        boolean allocatedAppWidgets = false;
        try
        {
            int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();

            values.put("itemType", Integer.valueOf(4));
            values.put("spanX", Integer.valueOf(spanX));
            values.put("spanY", Integer.valueOf(spanY));
            values.put("appWidgetId", Integer.valueOf(appWidgetId));
            db.insert("favorites", null, values);

            allocatedAppWidgets = true;

            appWidgetManager.bindAppWidgetId(appWidgetId, cn);
        } catch (RuntimeException ex) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
        }

        return allocatedAppWidgets;
    }

    /**
     * Resolves the intent URI in attribute 14 to an activity and inserts it as an app row
     * (itemType 0, itemFlags 4) launched by class name. This is the same intent shape that
     * upgradeDockAppItemFlags matches. When the URI resolves to no activity, nothing is inserted
     * and false is returned.
     */
    private boolean addHelperIntentShortcut(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a) {
        boolean result = false;

        String intentName = a.getString(14);

        ResolveInfo info = LauncherProvider.queryShortcutByIntentUri(this.mContext,
                intentName);

        if (info != null) {
            String title = null;
            String packageName = null;
            String className = null;
            PackageManager packageManager = this.mContext.getPackageManager();
            title = info.loadLabel(packageManager).toString();
            packageName = info.activityInfo.packageName;
            className = info.activityInfo.name;

            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName(packageName, className);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            values.put("intent", intent.toUri(0));

            values.put("title", title);
            values.put("itemType", Integer.valueOf(0));
            values.put("itemFlags", Integer.valueOf(4));
            values.put("iconPackage", packageName);

            values.put("spanX", 1);
            values.put("spanY", 1);

            // If the tag gives either coordinate, the raw XML values replace whatever
            // loadFavorites put, including an auto-placed cell.
            if (!TextUtils.isEmpty(a.getString(4)) || !TextUtils.isEmpty(a.getString(5))) {
                values.put("cellX", a.getString(4));
                values.put("cellY", a.getString(5));
            }

            db.insert("favorites", null, values);
            // The component is marked in the migration manager, and an app role given in attribute
            // 17 is saved as the user's app for that role.
            HomeMigrateDataManager.getInstance().markComponent(
                    new ComponentName(packageName, className));

            String presetApp = a.getString(17);
            if (presetApp != null) {
                UserPreferenceManager.saveAppComponent(this.mContext, info.activityInfo.packageName,
                        info.activityInfo.name, presetApp);
                if (CommonConstants.IS_DEBUG) {
                    Log.i("Launcher.LauncherProvider", "addHelperIntentShortcut, " + packageName
                            + "/" + className + "-------appType = " + presetApp);
                }

            }

            HomeMigrateDataManager.sMigrateState++;
            result = true;
        }

        return result;
    }

    /**
     * A shortcut tag takes one of two forms. If attribute 15 is a name ShortcutFactory knows, the
     * intent, icon, title and itemFlags 16 come from the factory and the screen attribute is
     * written too. Otherwise the icon path in attribute 12 is required, and the intent is built
     * from the data URI (10), the class (1, 0) and the action (11), with itemFlags 0 and the title
     * from attribute 9.
     */
    private boolean addUriShortcut(SQLiteDatabase db, ContentValues values,
            LauncherProvider$DatabaseHelper$FakedTypedArray a)
    {
        String iconPackage = null;
        Intent intent;
        String fullPath;
        if (ShortcutFactory.isShortcutName(a.getString(15)))
        {
            int id = ShortcutFactory.getShortcutId(a.getString(15));
            intent = ShortcutFactory.getIntentById(id);

            fullPath = ShortcutFactory.getIconResourceOfShortcutById(id);

            values.put("screen", a.getString(2));
            values.put("title", ShortcutFactory.getTitleOfShortcutById(id));
            values.put("itemFlags", Integer.valueOf(16));
        } else {
            fullPath = a.getString(12);

            if (fullPath == null) {
                return false;
            }

            intent = new Intent();

            String uriPath = a.getString(10);
            if (uriPath != null) {
                intent.setData(Uri.parse(uriPath));
            }

            intent.addCategory("android.intent.category.DEFAULT");
            values.put("title", a.getString(9));

            values.put("itemFlags", Integer.valueOf(0));

            intent.setClassName(a.getString(1),
                    a.getString(0));
            intent.setAction(a.getString(11));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        values.put("iconResource", fullPath);
        values.put("itemType", Integer.valueOf(1));
        values.put("appWidgetId", Integer.valueOf(-1));
        values.put("intent", intent.toUri(0));

        // The icon package is the text before the first ':' of the resource path, so
        // "com.example:drawable/x" gives "com.example". A path without ':' makes indexOf return
        // -1, and substring then throws.
        iconPackage = fullPath.substring(0, fullPath.indexOf(':'));
        values.put("iconPackage", iconPackage);

        iconPackage = fullPath.substring(0, fullPath.indexOf(':'));
        values.put("iconPackage", iconPackage);

        values.put("spanX", 1);
        values.put("spanY", 1);

        values.put("iconType", Integer.valueOf(0));

        db.insert("favorites", null, values);

        return true;
    }

    /**
     * Builds and inserts a 1×1 shortcut row (itemType 1) from explicit arguments instead of a
     * parsed tag. As in addUriShortcut, the icon package is the path prefix before ':'. Returns
     * false only when fullPath is null.
     */
    private boolean addShortcut(SQLiteDatabase db, String fullPath, String action,
            String packageName, String className, String uri, long container, int screenId,
            int cellId) {
        boolean result = false;

        if (fullPath == null) {
            return result;
        }
        Intent intent = new Intent();
        ContentValues values = new ContentValues();
        values.put("iconType", Integer.valueOf(0));
        values.put("iconResource", fullPath);

        String iconPackage = fullPath.substring(0, fullPath.indexOf(':'));
        values.put("iconPackage", iconPackage);

        values.put("container", Long.valueOf(container));
        values.put("cellX", Integer.valueOf(screenId));
        values.put("cellY", Integer.valueOf(cellId));
        values.put("spanX", 1);
        values.put("spanY", 1);

        intent.setAction(action);
        intent.setClassName(packageName, className);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory("android.intent.category.DEFAULT");
        values.put("intent", intent.toUri(0));

        values.put("title", uri);
        values.put("itemType", Integer.valueOf(1));

        values.put("iconType", Integer.valueOf(0));
        db.insert("favorites", null, values);

        return true;
    }
}
