/*
 * Acts as the launcher's ContentProvider over a SQLite database of desktop items (the favorites
 * table), screens and package commands, and also resolves shortcut intent URIs to activities. The
 * query, insert, bulkInsert, delete, update and applyBatch methods each hold mLock and use the
 * writable database from the helper created in onCreate. Writes to favorites are mirrored to the
 * T9 search index, and writes to screens clear the cached screen list that loadScreens rebuilds on
 * demand. Items saved with screen -1 are handed to ScreenUtils to find an empty cell before they
 * are stored. The static helpers build ContentValues for app and folder items and pick a concrete
 * ResolveInfo for a shortcut URI, using device-specific components first and a filtered
 * PackageManager query after that.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.CommonConstants;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ming.util.BuildModelUtil;

import miui.mihome.t9.T9SearchManager;

public class LauncherProvider extends ContentProvider {
    private static final String TAG = "Launcher.LauncherProvider";
    /**
     * LEFT JOIN keeps favorites rows that have no matching screen; their screens columns come back
     * as null.
     */
    static final String FAVORITES_JOIN_SCREENS = "favorites LEFT JOIN screens ON (screen=screens._id) ";
    public static final String PREF_DEFAULT_SCREEN = "pref_default_screen";
    /**
     * Method names accepted by call(). The ensure-unique method expects arg to be a numeric item
     * id, because it is passed to Long.parseLong.
     */
    public static final String METHOD_CALL_ENSURE_UNIQUE = "ensureItemUniquePosition";
    public static final String METHOD_CALL_UPDATE_INSATLLED_COMPONENTS_ARG
            = "updateInstalledComponentsArg";
    public static final String METHOD_ENSURE_UNIQUE_ARGS_PACKAGELIST = "ensureItemUniqueArgPackagelist";
    /**
     * Key under which call() reports a true result. A null Bundle from call() means false or
     * nothing to report.
     */
    public static final String METHOD_RESULT_BOOLEAN = "resultBoolean";

    public static final String COMMON_APPS = "COMMON_APPS";
    public static final String APP_TYPE_CONTACTS = "CONTACTS";
    /**
     * These intent URI strings are compared by exact String.equals in getSpcecialShortcut, so a
     * shortcut URI that differs by a single character skips the device-specific lookup.
     */
    public static final String CONTACTS_QUERY_INTENT =
            "content://com.android.contacts/contacts" +
                    "#Intent;action=android.intent.action.VIEW;" +
                    "launchFlags=0x10000000;end";
    public static final String APP_TYPE_PHONE = "PHONE";
    public static final String PHONE_QUERY_INTENT =
            "#Intent;action=android.intent.action.DIAL;" +
                    "launchFlags=0x10000000;end";
    public static final String APP_TYPE_MMS = "MMS";
    public static final String MMS_QUERY_INTENT =
            "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;" +
                    "launchFlags=0x10000000;end";
    public static final String APP_TYPE_BROWSER = "BROWSER";
    public static final String BROWSER_QUERY_INTENT =
            "http://m.baidu.com/" +
                    "?from=1000228o#Intent;action=android.intent.action.VIEW;" +
                    "launchFlags=0x10000000;end";
    public static final String APP_TYPE_CALCULATOR = "CALCULATOR";
    public static final String APP_TYPE_CAMERA = "CAMERA";
    public static final String APP_TYPE_CLOCK = "CLOCK";
    public static final String APP_TYPE_CALENDAR = "CALENDAR";
    public static final String APP_TYPE_GALLERY = "GALLERY";
    public static final String APP_TYPE_EMAIL = "EMAIL";
    public static final String APP_TYPE_MUSIC = "MUSIC";
    public static final String APP_TYPE_USER_SUGGESTION = "USER_SUGGESTION";
    public static final String APP_TYPE_FM_RADIO = "FM_RADIO";
    public static final String APP_TYPE_GOOGLE_PLAY = "GOOGLE_PLAY";
    public static final String APP_TYPE_G_MAIL = "G_MAIL";
    public static final String APP_TYPE_MAPS = "MAPS";
    public static final String APP_TYPE_VIDEO = "VIDEO";
    public static final String APP_TYPE_LATITUDE = "LATITUDE";
    public static final String APP_TYPE_PLUS = "PLUS";
    public static final String APP_TYPE_GPS = "GPS";
    public static final String APP_TYPE_G_TALK = "G_TALK";
    public static final String APP_TYPE_DOWNLOADS = "DOWNLOADS";
    public static final String APP_TYPE_SETTING = "SETTING";
    public static final String APP_TYPE_FILE_EXPLORER = "FILE_EXPLORER";
    public static final String APP_TYPE_NOTE = "NOTE";
    public static final String APP_TYPE_COMPASS = "COMPASS";
    public static final String APP_TYPE_UPDATER = "UPDATER";
    public static final String APP_TYPE_CARHOME = "CARHOME";
    public static final String APP_TYPE_SOUND_RECORDER = "SOUND_RECORDER";
    public static final String APP_TYPE_VIDEOCAMERA = "VIDEOCAMERA";
    public static final String APP_TYPE_VOICE_DIALER = "VOICE_DIALER";
    public static final String APP_TYPE_VIDEO_EDITOR = "VIDEO_EDITOR";
    public static final String APP_TYPE_GENIEWIDGET = "GENIEWIDGET";
    public static final String APP_TYPE_BACKUP = "BACKUP";
    public static final String APP_TYPE_LOCKER = "LOCKER";
    public static final String APP_TYPE_LOCAL_SEARCH = "LOCAL_SEARCH";
    public static final String APP_TYPE_QUICK_SEARCH_BOX = "QUICK_SEARCH_BOX";
    public static final int DATABASE_VERSION = 17;
    /**
     * Static, so it is shared by every provider instance. onCreate adds its entry again on each
     * creation, and the HashSet keeps only one copy.
     */
    public static final HashSet<ComponentName> mSkippedItems = new HashSet<>();

    /**
     * Cached result of ScreenUtils.loadScreens. Null means stale; loadScreens rebuilds it on the
     * next use.
     */
    private ArrayList<ScreenUtils.ScreenInfo> mScreens;

    static final Uri CONTENT_APPWIDGET_RESET_URI =
            Uri.parse("content://com.miui.selterix.launcher2.settings/appWidgetReset");

    /**
     * Serializes query, insert, bulkInsert, delete, update and applyBatch, so mScreens and the
     * database are not changed by two of them at once.
     */
    private volatile Object mLock = new Object();

    /**
     * Created in onCreate. Every database access in this class goes through its
     * getWritableDatabase.
     */
    private LauncherProvider$DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        loadSkippedItems();

        resetDatabaseIfNeeded();

        mOpenHelper = new LauncherProvider$DatabaseHelper(getContext());
        // Registers this instance with the application object, so code holding the application can
        // reach getDatabase, getScreens, resetScreens and generateNewId.
        LauncherApplication.getLauncherApp(getContext().getApplicationContext()).setLauncherProvider(this);

        T9SearchManager.createInstance(getContext().getApplicationContext());
        return true;
    }

    private void loadSkippedItems() {
        mSkippedItems.add(new ComponentName("com.google.android.gms",
                "com.google.android.gms.common.settings.GoogleSettingsActivity"));
    }

    public static boolean isSkippedItem(ComponentName componentName) {
        return mSkippedItems.contains(componentName);
    }

    private void resetDatabaseIfNeeded() {
        // Closing the helper invalidates anything read from it, so the screen cache is dropped
        // along with it.
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mScreens = null;
        }
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        // The MIME type depends only on whether the parsed arguments carry a where clause: a dir
        // type when there is none, an item type otherwise.
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        } else {
            return "vnd.android.cursor.item/" + args.table;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        synchronized (mLock) {
            SqlArguments args = new SqlArguments(uri, selection, selectionArgs);

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            // The join text from SqlArguments is appended directly to the table name, so the query
            // runs over the combined tables.
            qb.setTables(args.join == null ? args.table : args.table + args.join);
            if (args.join != null && projection != null) {
                // The joined table shares column names (_id, title) with this one: the projection
                // names this table's, and the sort order may name the joined table's.
                HashMap<String, String> columns = new HashMap<String, String>();
                for (String column : projection) {
                    // For example, with table "favorites" and column "title" this maps title to
                    // "favorites.title AS title". A null projection sets no map and returns every
                    // column of the join.
                    columns.put(column, args.table + "." + column + " AS " + column);
                }
                qb.setProjectionMap(columns);
            }

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            Cursor result = qb.query(db, projection, args.where, args.args, null, null,
                    sortOrder);
            // The cursor watches this URI, so a change notification on it tells holders of the
            // cursor to re-query.
            result.setNotificationUri(getContext().getContentResolver(), uri);

            return result;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        synchronized (mLock) {
            SqlArguments args = new SqlArguments(uri);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            boolean addToT9 = false;
            if( "favorites".equals(args.table)) {
                // The screen check applies only to favorites rows; other tables are inserted as
                // given.
                Integer val = initialValues.getAsInteger("screen");
                if(val == null) {
                    Log.e(TAG, "insert data invalid, screenId is null, table = " + args.table
                            + ", value = " + initialValues);
                    return null;
                } else if(val == -1) {
                    // Screen -1 means "place anywhere". fillEmptyCell gets the values to fill in a
                    // position; if it returns false, nothing is written and the caller receives
                    // null.
                    if(!ScreenUtils.fillEmptyCell(getContext(), db, loadScreens(db), initialValues)) {
                        Log.e(TAG, "insert screenId is -1, but can't find empty cell for it, table = " + args.table
                                + ", value = " + initialValues);
                        return null;
                    }
                }
                // Set for every favorites row that passes the screen checks, whether its screen
                // was given or filled in.
                addToT9 = true;
            }
            long rowId = db.insert(args.table, null, initialValues);
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG,
                        "insert info to db, table = " + args.table + ", value = " + initialValues);
            }
            // SQLiteDatabase.insert returns -1 on error. Like bulkInsert, this check rejects only
            // negative ids.
            if (rowId < 0) {
                Log.e(TAG, "failed to insert data, table = " + args.table + ", value = "
                        + initialValues);
                return null;
            }

            // A new screen row makes the cached screen list stale.
            if ("screens".equals(args.table)) {
                mScreens = null;
            }

            if(addToT9) {
                // Runs only after the row exists, so ensureEnoughScreensForItem and the T9 index
                // both see a real row id.
                ScreenUtils.ensureEnoughScreensForItem(getContext(), db, loadScreens(db), rowId);
                T9SearchManager.getInstance().onDataInserted(rowId);
            }

            // For example, a row id of 42 turns .../favorites into .../favorites/42.
            uri = ContentUris.withAppendedId(uri, rowId);

            return uri;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (mLock) {
            // Ids are collected during the transaction and sent to the T9 index only after it
            // commits, so the index never hears of rows that were rolled back.
            List<Long> mT9ItemAddList = new ArrayList<Long>();
            SqlArguments args = new SqlArguments(uri);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues itemValues : values) {
                    long rowId = db.insert(args.table, null, itemValues);
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "bulkInsert info to db, table = " + args.table + ", value = "
                                + itemValues);
                    }
                    if (rowId < 0) {
                        Log.e(TAG, "failed to insert data, table = " + args.table + ", value = "
                                + itemValues);
                        // Returning here skips setTransactionSuccessful, so endTransaction in
                        // finally rolls back every row of this call. The max-id update, cache
                        // reset and T9 notifications below are also skipped.
                        return 0;
                    }
                    if("favorites".equals(args.table)) {//add to t9
                        mT9ItemAddList.add(Long.valueOf(rowId));
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Runs after the commit, so the helper's max id includes every row just inserted.
            mOpenHelper.updateMaxId(db);
            if ("screens".equals(args.table)) {
                mScreens = null;
            }
            for(Long item : mT9ItemAddList) {
                T9SearchManager.getInstance().onDataInserted(item);
            }
            // Equals the number of rows written, because any failed row has already returned 0.
            return values.length;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (mLock) {
            SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();

            if( "favorites".equals(args.table)) {
                // The matching ids are read before the delete; once db.delete runs the rows are
                // gone and the T9 index could not learn which ones to remove.
                Cursor cursor = db.query("favorites",
                        new String[] { "_id" }, args.where, args.args, null,
                        null, null);
                while(cursor.moveToNext()) {
                    long rowId =
                            cursor.getLong(cursor.getColumnIndex("_id"));
                    T9SearchManager.getInstance().onDataDeleted(rowId);
                }
                cursor.close();
            } else if( "screens".equals(args.table)) {
                mScreens = null;
            }
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "delete item from db, table = " + args.table + ", where = " + args.where
                        + ", args = " + args.args);
            }
            int count = db.delete(args.table, args.where, args.args);
            // Deleting can lower the highest id, so the helper's max id is recomputed after every
            // delete.
            mOpenHelper.updateMaxId(db);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (mLock) {
            SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            if ("packages".equals(args.table)) {
                // Rows are never written to the packages table here. The values are a command:
                // "name" is the package, "delete" true removes its items, and otherwise the home
                // screen is updated for it. The return value is always 0.
                String packageName = (String) values.get("name");
                Boolean delete = values.getAsBoolean("delete");
                if (Boolean.TRUE.equals(delete)) {
                    ScreenUtils.removePackage(getContext(), db, packageName);
                } else {
                    // keepItem is null when the key is absent and is passed on as is.
                    Boolean keepItem = values.getAsBoolean("keepItem");
                    ScreenUtils.updateHomeScreen(getContext(), db, loadScreens(db), packageName, keepItem);
                }
                mOpenHelper.updateMaxId(db);
                return 0;
            } else if ("screens".equals(args.table)) {
                // Reorder screens by the given list of screen ids

                ArrayList<String> items = values.getStringArrayList("screenOrder");
                if (items == null) {
                    Log.e(TAG, "Invalid resorder request: "
                            + (items == null ? "null" : items.toString()));
                    return 0;
                }

                // count is both the running total of updated rows and the next screenOrder value.
                // For example, with ids ["5","3","9"] where no row has id 3: 5 gets order 0, 3
                // updates nothing, and 9 gets order 1, so the orders stay consecutive.
                int count = 0;
                db.beginTransaction();
                try {
                    for (int i = 0; i < items.size(); i++) {
                        values = new ContentValues();
                        values.put("screenOrder", count);
                        count += db.update(args.table, values, "_id=?",
                                new String[]{ items.get(i) });
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // Cleared even when no row changed, so the next loadScreens reads the new order.
                mScreens = null;

                return count;
            } else {
                // a desktop item without a screen is placed into an empty cell first
                if("favorites".equals(args.table) && selection == null && values != null) {
                    Long container = values.getAsLong("container");
                    Long screenId = values.getAsLong("screen");
                    // Applies only when no selection was passed, so the target comes from the URI
                    // alone. For example, container -100 with screen -1 gets a cell from
                    // fillEmptyCell before the update, while container -100 with screen 2 is
                    // written unchanged.
                    if(container != null && -100L == container
                            && screenId != null && -1 == screenId) {
                        ScreenUtils.fillEmptyCell(getContext(), db, loadScreens(db), values);
                    }
                }
                return db.update(args.table, values, args.where, args.args);
            }
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        synchronized (mLock) {
            // One outer transaction wraps the whole batch. If an operation throws,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back.
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                if (CommonConstants.IS_DEBUG) {
                    for (ContentProviderOperation operation : operations) {
                        Log.i(TAG, "apply info to db, operation = " + operation);
                    }
                }
                // super.applyBatch calls this provider's insert, update and delete, which take
                // mLock again. Java monitors are reentrant, so the same thread does not block.
                ContentProviderResult[] result = super.applyBatch(operations);
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method.equals(METHOD_CALL_ENSURE_UNIQUE) ) {
            boolean result = ScreenUtils.verifyItemPosition(
                    mOpenHelper.getWritableDatabase(), Long.parseLong(arg));
            if(result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(METHOD_RESULT_BOOLEAN, true);
                return bundle;
            } else {
                return null;
            }
        } else if(method.equals(METHOD_CALL_UPDATE_INSATLLED_COMPONENTS_ARG)) {
            // Falls through to return null, as do unknown method names.
            ScreenUtils.updateInstalledComponentsArg(getContext());
        }
        return null;
    }

    private ArrayList<ScreenUtils.ScreenInfo> loadScreens(SQLiteDatabase db) {
        // Lazy cache of the screen list. Every path that changes the screens table must set
        // mScreens to null; insert, bulkInsert, delete, the screen reorder and resetScreens do.
        if(mScreens == null) {
            mScreens = ScreenUtils.loadScreens(db);
        }
        return mScreens;
    }

    /**
     * Delegates to the helper, which holds the id counter that bulkInsert and delete keep current
     * through updateMaxId.
     */
    public long generateNewId() {
        return mOpenHelper.generateNewId();
    }

    static ResolveInfo queryShortcutByIntentUri(Context context, String shortcutUri) {
        // Empty or null URIs resolve to nothing without touching PackageManager.
        if (TextUtils.isEmpty(shortcutUri)) {
            // ignore empty uri
            return null;
        }
        Intent intent;
        try {
            // A malformed URI is logged and yields null instead of throwing.
            intent = Intent.parseUri(shortcutUri, 0);
        } catch (URISyntaxException e) {
            Log.e(TAG, "Parse intent uri failed: " + shortcutUri, e);
            return null;
        }

        PackageManager pm = context.getPackageManager();
	// A device-specific component, when one applies, wins outright and the general query below is
	// skipped.
	ResolveInfo resolveInfo = getSpcecialShortcut(context, shortcutUri);

	if (resolveInfo == null) {
	    List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 270532608);
	    if (resolves == null || resolves.size() == 0) {
		Log.w(TAG, "Not found any resolveInfo. intent: "
			+ shortcutUri);
		return null;
	    }
            // Matches from five hard-coded packages are dropped. If that empties the list,
            // resolveInfo stays null and null is returned.
            List<ResolveInfo> needRemove = new ArrayList<ResolveInfo>();
            for(ResolveInfo info : resolves) {
                if(info.activityInfo.packageName.equals("com.qihoo.appstore")
                        || info.activityInfo.packageName.equals("com.sec.webbrowserminiapp")
                        || info.activityInfo.packageName.equals("com.snda.wifilocating")
                        || info.activityInfo.packageName.equals("com.xunlei.downloadprovider")
                        || info.activityInfo.packageName.equals("com.taobao.taobao")) {
                    needRemove.add(info);
                }
            }
            resolves.removeAll(needRemove);
	    // prefer a system package, else take the first match
	    resolveInfo = getSystemPackage(context, resolves);
	    // Fallback when no remaining match is a system package; the guard also covers a list
	    // emptied by the removal above.
	    if (resolveInfo == null && resolves.size() > 0) {
		resolveInfo = resolves.get(0);
	    }

	    // if the match is not a launcher activity, use the package's only launcher activity
	    if (resolveInfo != null && (resolveInfo.filter == null
		    || !resolveInfo.filter.hasAction(Intent.ACTION_MAIN)
		    || !resolveInfo.filter.hasCategory(Intent.CATEGORY_LAUNCHER))) {
		Intent tmpIntent = new Intent(Intent.ACTION_MAIN, null);
		tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		tmpIntent.setPackage(resolveInfo.activityInfo.packageName);
		List<ResolveInfo> activities = pm.queryIntentActivities(tmpIntent, 0);
		// Only an unambiguous launcher activity replaces the match; zero or several candidates
		// keep the earlier choice.
		if (activities.size() == 1) {
		    ResolveInfo info = activities.get(0);
		    // A non-null stored preference under the activity's class name keeps the original
		    // match instead.
		    if (UserPreferenceManager.getCommonString(context, info.activityInfo.name) == null) {
			resolveInfo = info;
		    }
		}
	    }
	}

        return resolveInfo;
    }

    private static ResolveInfo getSpcecialShortcut(Context context, String shortcutUri) {
        Intent intent;
        List<ResolveInfo> resolves;
        // The component stays null unless one of the branches below names a class, and in that
        // case no query is made.
        intent = new Intent();
	resolves = new ArrayList<ResolveInfo>();
	// phone
        if(PHONE_QUERY_INTENT.equals(shortcutUri)) {
            if(BuildModelUtil.isSamsungGalaxyAnd2_3()) {
                intent.setClassName("com.android.contacts", "com.sec.android.app.contacts.DialerEntryActivity");
            } else if(BuildModelUtil.isHTCSensationZ710eAnd2_3_4()) {
                intent.setClassName("com.android.htcdialer", "com.android.htcdialer.Dialer");
            } else if(BuildModelUtil.isZTEU985And4_0_4() || BuildModelUtil.isMeiZuMX2()
                    || BuildModelUtil.isMeiZuFlyme() || BuildModelUtil.isHuaWeiHonor3C()) {
                intent.setClassName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity");
            }
        } else if(CONTACTS_QUERY_INTENT.equals(shortcutUri)) {
            // The checks run in order and the first true one wins, so a device passing both of the
            // first two checks gets the first component.
            if(BuildModelUtil.isSamsungGalaxyS1And2_3_5()) {
                intent.setClassName("com.android.contacts", "com.sec.android.app.contacts.PhoneBookTopMenuActivity");
            } else if(BuildModelUtil.isSamsungGalaxyAnd2_3()) {
                intent.setClassName("com.android.contacts", "com.sec.android.app.contacts.ContactsEntryActivity");
            } else if(BuildModelUtil.isHTCSensationZ710eAnd2_3_4()) {
                intent.setClassName("com.android.htccontacts", "com.android.htccontacts.BrowseLayerCarouselActivity");
            } else if(BuildModelUtil.isZTEU985And4_0_4() || BuildModelUtil.isMeiZuMX2()
                || BuildModelUtil.isMeiZuFlyme() || BuildModelUtil.isHuaWeiHonor3C()) {
                intent.setClassName("com.android.contacts", "com.android.contacts.activities.PeopleActivity");
            }
        } else if(BROWSER_QUERY_INTENT.equals(shortcutUri)) {
            if(BuildModelUtil.isMIUIAnd2_3()) {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
        } else if(MMS_QUERY_INTENT.equals(shortcutUri) && BuildModelUtil.isNexusFivePhone()) {
            intent.setClassName("com.google.android.talk", "com.google.android.talk.SigningInActivity");
        }

        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
	    resolves = AppUtils.queryActivities(context, intent, 0, true);
        }
        // Returns the first resolved activity, or null when nothing was queried or nothing
        // resolved.
        return resolves.size() > 0 ? resolves.get(0) : null;
    }

    /**
     * Picks the first entry in list order whose package AppUtils reports as a system package;
     * returns null if none is.
     */
    private static ResolveInfo getSystemPackage(Context context, List<ResolveInfo> resolveInfos) {
	ResolveInfo systemPackage = null;
	for (ResolveInfo info : resolveInfos) {
	    if (AppUtils.isSystemPackage(context, info.activityInfo.packageName)) {
		systemPackage = info;
		break;
	    }
	}
        return systemPackage;
    }

    /**
     * Builds the terms from the last value to the first. For example, column "screen" with {1, 2,
     * 3} gives "screen=3 OR screen=2 OR screen=1". An empty array gives an empty string.
     */
    static String buildOrWhereString(String columnName, int[] values) {
        StringBuilder selectWhere = new StringBuilder();
        for (int i = values.length - 1; i >= 0; i--) {
            selectWhere.append(columnName).append("=").append(values[i]);
            if (i > 0) {
                selectWhere.append(" OR ");
            }
        }
        return selectWhere.toString();
    }

    /**
     * Gives direct access without mLock; changes to the screens table made this way should be
     * followed by resetScreens.
     */
    public SQLiteDatabase getDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * Returns the shared cached list itself, not a copy made here.
     */
    public ArrayList<ScreenUtils.ScreenInfo> getScreens(SQLiteDatabase db) {
        return loadScreens(db);
    }
    
    public void resetScreens() {
        mScreens = null;
    }

    /**
     * Values for pointing an existing row at an app: its launcher intent as a URI string, with
     * itemFlags and itemType both 0.
     */
    public static ContentValues buildValuesForUpdate(Context launcherApplictionContext,
                                                     ComponentName componentName) {
        ContentValues values = new ContentValues();
        Intent intent = AppUtils.createLauncherIntent(componentName);
        values.put("intent", intent.toUri(0));
        values.put("itemFlags", 0);
        values.put("itemType", 0);
        return values;
    }

    public static ContentValues buildValuesForInsert(Context launcherApplictionContext,
                                                     ComponentName componentName, CellInfo cellInfo) {
        // Adds position, icon source and a 1x1 span on top of the update values; itemType is
        // written again with the same value 0.
        ContentValues contentValues = LauncherProvider.buildValuesForUpdate(launcherApplictionContext, componentName);
        contentValues.put("itemType", 0);
        contentValues.put("iconPackage", componentName.getPackageName());
        contentValues.put("iconType", 0);
        contentValues.put("screen", cellInfo.screenId);
        contentValues.put("cellX", cellInfo.cellX);
        contentValues.put("cellY", cellInfo.cellY);
        contentValues.put("spanX", 1);
        contentValues.put("spanY", 1);
        return contentValues;
    }

    public static long createNewFolderAndAddIntoDB(Context launcherApplictionContext,
                                            CellInfo cellInfo, String title, int container,
                                            HashMap<Long, FolderInfo> allItems) {
        long id = 0;

        // Reads the highest favorites id through the content resolver, so the query goes through
        // this provider's query().
        Cursor cr = launcherApplictionContext.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "_id = (select max(_id) from favorites)", null, null);
        try {
            if (cr != null && cr.moveToNext()) {
                // The new id is one more than the first column of the max row. An empty table
                // leaves id at 0.
                id = cr.getInt(0) + 1;
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        // If allItems already maps this id, the id is returned without inserting a new row.
        FolderInfo info = allItems.get(id);
        if (info == null || !(info instanceof FolderInfo))
        {
            info = new FolderInfo();
        } else {
            return id;
        }
        ContentValues cvInsert = new ContentValues();
        // The id is set explicitly so that the row, the re-read below and the allItems key all use
        // the same value.
        cvInsert.put("_id", id);
        cvInsert.put("screen", cellInfo.screenId);
        cvInsert.put("title", title);
        cvInsert.put("cellX", cellInfo.cellX);
        cvInsert.put("cellY", cellInfo.cellY);
        // itemType 2 marks a folder, while buildValuesForInsert uses 0 for apps.
        cvInsert.put("itemType", 2);
        cvInsert.put("container", container);
        cvInsert.put("spanX", 1);
        cvInsert.put("spanY", 1);

        // Goes through this provider's insert(), so a screenId of -1 is placed by fillEmptyCell
        // there. The returned URI is not checked.
        launcherApplictionContext.getContentResolver().insert(
                LauncherSettings.Favorites.CONTENT_URI, cvInsert);
        // Re-reads the stored row so the FolderInfo is loaded with whatever insert() finally
        // wrote, including a filled-in position.
        cr = launcherApplictionContext.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "_id = " + id,
                null, null);
        try {
            if (cr != null && cr.moveToNext()) {
                ((FolderInfo) info).load(cr);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        // The new folder is recorded under its id, so a later call that computes the same id
        // returns it instead of inserting again.
        allItems.put(id, (FolderInfo) info);
        return id;
    }

    public static long createNewFolderAndAddIntoDB(Context launcherApplictionContext,
                                            CellInfo cellInfo, String title,
                                            HashMap<Long, FolderInfo> allItems) {
       // Uses container -100, the same value update() treats as a desktop item when it fills an
       // empty cell.
       return createNewFolderAndAddIntoDB(launcherApplictionContext, cellInfo, title,
                -100, allItems);
    }
}
