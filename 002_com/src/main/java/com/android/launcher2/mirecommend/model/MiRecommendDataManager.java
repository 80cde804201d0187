/*
 * Keeps one shared manager that decides which recommended apps to show. It merges two cloud lists
 * (mCloudAppsExtra first, then mCloudApps), or a list rebuilt from JSON cached in preferences, and
 * drops any package that is installed, already on the desktop, named in the theme APK directory,
 * or repeated. The first nine apps left go to mShowList and the rest to mOverflowList, from which
 * showNextOverflowItem promotes one at a time into mAddedList. loadData starts the two load tasks,
 * and refreshIfReady acts only once mCloudReady, mAppStoreReady and mLoadDone are all true: it
 * prefetches icons and then pushes a fresh show list to each registered listener.
 */
package com.android.launcher2.mirecommend.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.util.Log;

import com.android.launcher2.AppUtils;
import com.android.launcher2.ItemInfo;
import com.android.launcher2.LauncherSettings;
import com.android.launcher2.mirecommend.setup.MiRecommendInitializer;
import com.android.thememanager.util.ThemeUtils;
import com.xiaomi.common.library.digest.HashUtils;
import com.xiaomi.common.library.imageloader.IconCache;
import com.xiaomi.common.library.preference.PreferenceHelper;
import com.xiaomi.common.library.thread.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class MiRecommendDataManager {
    /**
     * Created on the first getInstance call and reused after that, so later calls ignore the
     * context they pass.
     */
    private static MiRecommendDataManager instance = null;
    /**
     * Read only in the constructor, where it is passed to MiRecommendInitializer.init, so it has
     * effect only if set before the first getInstance call.
     */
    public static boolean debug;

    /**
     * Replaced as a whole by loadInstalledPackages rather than changed in place, so code iterating
     * the previous set is not disturbed.
     */
    CopyOnWriteArraySet<String> mInstalledPackages;
    private CopyOnWriteArraySet<String> mDesktopPackages;
    private CopyOnWriteArraySet<String> mThemePackages;

    /**
     * Either list may be null. Every filter pass walks mCloudAppsExtra first, so its entries take
     * the first slots and win over duplicates in mCloudApps.
     */
    List<RecommendApp> mCloudApps;
    List<RecommendApp> mCloudAppsExtra;

    public List<RecommendApp> mShowList;

    Context mContext;
    /**
     * Overflow apps promoted by showNextOverflowItem, kept in the order they were promoted.
     */
    public List<RecommendApp> mAddedList;
    /**
     * Apps that passed the filters but came after the first nine. Each getShowList call rebuilds
     * it, and showNextOverflowItem takes from its front.
     */
    public List<RecommendApp> mOverflowList;
    CopyOnWriteArraySet<ItemRemovalListener> mRemovedItems;
    /**
     * getShowList uses the cloud lists only when both mCloudReady and mAppStoreReady are true, and
     * the cached lists otherwise.
     */
    boolean mCloudReady;
    boolean mAppStoreReady;
    boolean mLoadDone;
    Object mLock;
    boolean mNotified;

    /**
     * Rebuilt from preference JSON on every getShowList call, but read only when the two cloud
     * flags are not both set.
     */
    private List<RecommendApp> mCachedList;

    /**
     * Last stored hashes, reloaded from preferences by loadCachedLists.
     */
    String mihomeHash;
    String appStoreHash;

    private CopyOnWriteArraySet<RecommendListener> mListeners;
    private BroadcastReceiver mPackageReceiver;

    static {
        instance = null;
        debug = false;
    }

    /**
     * Private so that instances come only through getInstance. It keeps the application context
     * rather than the caller's, so holding the singleton does not hold an activity.
     */
    private MiRecommendDataManager(Context context) {
        mContext = null;
        mAddedList = new ArrayList<RecommendApp>();
        mCloudReady = false;
        mAppStoreReady = false;
        mLoadDone = false;
        mLock = new Object();
        mNotified = false;
        mPackageReceiver = new PackageChangeReceiver(this);
        mContext = context.getApplicationContext();
        mInstalledPackages = new CopyOnWriteArraySet<String>();
        // Package add and remove broadcasts carry a package: URI, so this filter needs the package
        // data scheme to match them.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(mPackageReceiver, intentFilter);

        // External-storage availability broadcasts carry no data URI and would not match a filter
        // that has a data scheme, so they get a second filter without one.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        mContext.registerReceiver(mPackageReceiver, intentFilter);
        MiRecommendInitializer.init(mContext, debug);
    }

    /**
     * Writes the current wall-clock time to the miui preferences. commit writes synchronously, so
     * the calling thread waits for the disk write.
     */
    public void saveLastUpdateTime() {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit()
                .putLong("last_recommend_update_time", System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when no time was ever saved, so an elapsed-time check treats the data as very old.
     */
    public long getLastUpdateTime() {
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getLong("last_recommend_update_time",
                0);
    }

    public static MiRecommendDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MiRecommendDataManager(context);
        }
        return instance;
    }

    /**
     * Both cloud flags are true here, so getShowList takes its cloud branch and returns a list
     * rather than null. getShowList runs once per listener, so each listener gets its own newly
     * built list.
     */
    public void refreshIfReady() {
        if (mCloudReady && mAppStoreReady && mLoadDone) {
            loadIcons();
            if (mListeners != null) {
                Iterator<RecommendListener> iterator = mListeners.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        RecommendListener listener = iterator.next();
                        if (listener != null) {
                            listener.onRecommendListChanged(getShowList());
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefetches icons for the same apps getShowList would put in mShowList: it applies the same
     * filters in the same order, extra list first, and loads only while the count i is below nine.
     * Example: five qualifying extra apps and seven qualifying cloud apps load 5 + 4 = 9 icons.
     * Each chosen app gets both an IconCache load and a posted IconLoadTask.
     */
    public void loadIcons() {
        int i;
        loadInstalledPackages();
        mDesktopPackages = queryDesktopPackages();
        mThemePackages = queryThemePackages();
        HashSet<String> packages = new HashSet<>();
        if (mCloudAppsExtra != null) {
            i = 0;
            for (RecommendApp app : mCloudAppsExtra) {
                if (!mInstalledPackages.contains(app.packageName) &&
                        !mDesktopPackages.contains(app.packageName) &&
                        !packages.contains(app.packageName) &&
                        !mThemePackages.contains(app.packageName)) {
                    packages.add(app.packageName);
                    if (i < 9) {
                        IconCache.getInstance(mContext).load(app.getIconRequest());
                        downloadIcon(app);
                        i++;
                    } else {
                        i++;
                    }
                }
            }
        } else {
            i = 0;
        }
        if (mCloudApps != null) {
            for (RecommendApp app : mCloudApps) {
                if (!mInstalledPackages.contains(app.packageName) &&
                        !packages.contains(app.packageName) &&
                        !mDesktopPackages.contains(app.packageName) &&
                        !mThemePackages.contains(app.packageName)) {
                    packages.add(app.packageName);
                    if (i < 9) {
                        IconCache.getInstance(mContext).load(app.getIconRequest());
                        downloadIcon(app);
                        i++;
                        continue;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Takes fresh snapshots of the installed, desktop and theme packages, then refills mShowList
     * and mOverflowList. Example on the cloud path: 12 qualifying extra apps put 9 in mShowList
     * and 3 in mOverflowList, and mCloudApps is not read. loadCachedLists runs on every call, even
     * when the cloud path is taken.
     */
    public List<RecommendApp> getShowList() {
        loadInstalledPackages();
        loadCachedLists();
        mDesktopPackages = queryDesktopPackages();
        mThemePackages = queryThemePackages();
        // A new list object is used, so the list handed out by the previous call stays intact for
        // any caller still holding it.
        if (mShowList != null) {
            mShowList = new ArrayList<>();
        }
        // The old overflow list is emptied before it is replaced, so a caller still holding it
        // sees it empty rather than stale.
        if (mOverflowList != null) {
            mOverflowList.clear();
        }
        mOverflowList = new ArrayList<>();
        if (mCloudReady && mAppStoreReady) {
            HashSet<String> packages = new HashSet<>();
            mShowList = new ArrayList<>();
            int i = 0;

            if (mCloudAppsExtra != null) {
                for (RecommendApp app : mCloudAppsExtra) {
                    if (!mInstalledPackages.contains(app.packageName) &&
                            !packages.contains(app.packageName) &&
                            !mDesktopPackages.contains(app.packageName) &&
                            !mThemePackages.contains(app.packageName)) {
                        packages.add(app.packageName);
                        if (i < 9) {
                            mShowList.add(app);
                            i++;
                        } else {
                            mOverflowList.add(app);
                            i++;
                        }
                    }
                }
            }

            // Skipped once nine apps are shown. In that case no mCloudApps entry reaches overflow;
            // only the extra list's leftovers do.
            if (mShowList.size() < 9 && mCloudApps != null) {
                for (RecommendApp app : mCloudApps) {
                    if (!mInstalledPackages.contains(app.packageName) &&
                            !packages.contains(app.packageName) &&
                            !mDesktopPackages.contains(app.packageName) &&
                            !mThemePackages.contains(app.packageName)) {
                        packages.add(app.packageName);
                        if (i < 9) {
                            mShowList.add(app);
                            i++;
                        } else {
                            mOverflowList.add(app);
                            i++;
                        }
                    }
                }
            }
            Log.i("MiRecommend-DataManager", "======================================show cloud data...  mShowDataList " + mShowList.size());
            return mShowList;
        } else {
            // Fallback while cloud data is not fully ready. It applies the same four filters and
            // the nine-item cap to the combined list built by loadCachedLists.
            HashSet<String> packages = new HashSet<>();
            mShowList = new ArrayList<>();
            if (mCachedList != null) {
                int i = 0;
                for (RecommendApp app : mCachedList) {
                    if (!mInstalledPackages.contains(app.packageName) &&
                            !packages.contains(app.packageName) &&
                            !mDesktopPackages.contains(app.packageName) &&
                            !mThemePackages.contains(app.packageName)) {
                        packages.add(app.packageName);
                        if (i < 9) {
                            mShowList.add(app);
                            i++;
                        } else {
                            mOverflowList.add(app);
                            i++;
                        }
                    }
                }
                Log.i("MiRecommend-DataManager", "======================================show cached data...  mShowDataList " + mShowList.size());
                return mShowList;
            }
            return null;
        }
    }

    /**
     * Collects the iconPackage of every launcher row with itemType 1 to form the desktop exclusion
     * set. It builds a new set on each call.
     */
    public CopyOnWriteArraySet<String> queryDesktopPackages() {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        Cursor query = mContext.getContentResolver().query(LauncherSettings.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "itemType=1", null, null);
        while (query.moveToNext()) {
            set.add(query.getString(query.getColumnIndexOrThrow("iconPackage")));
        }
        query.close();
        return set;
    }

    /**
     * Strips .apk from each file name in the theme APK directory to get package names. A missing
     * or unreadable directory makes File.list return null, which gives an empty set.
     */
    public CopyOnWriteArraySet<String> queryThemePackages() {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        String[] list = new File(ThemeUtils.APK_DIRECTORY).list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                set.add(list[i].replace(".apk", ""));
            }
        }
        return set;
    }

    /**
     * Clears mLoadDone, then starts the cloud task and the app store task one after the other
     * without waiting for either.
     */
    public void loadData() {
        mLoadDone = false;
        AppUtils.executeAsyncTask(new CloudLoadTask(this), new Void[0]);
        AppUtils.executeAsyncTask(new AppStoreLoadTask(this), new Void[0]);
    }

    /**
     * Runs the icon load as a task posted to the UI thread rather than inline.
     */
    public void downloadIcon(RecommendApp app) {
        UiThread.post(new IconLoadTask(this, app));

    }

    /**
     * Promotes the oldest overflow app: it removes index 0, appends the app to mAddedList and
     * starts its icon load. Does nothing when the overflow list is null or empty.
     */
    public void showNextOverflowItem() {
        if (mOverflowList != null && mOverflowList.size() > 0) {
            RecommendApp app = mOverflowList.remove(0);
            mAddedList.add(app);
            IconCache.getInstance(mContext).load(app.getIconRequest());
            downloadIcon(app);
        }
    }

    /**
     * Fills a new set and swaps it in only at the end, so readers never see it half filled.
     * Entries without applicationInfo or packageName are skipped.
     */
    private void loadInstalledPackages() {
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        CopyOnWriteArraySet<String> inPkgs = new CopyOnWriteArraySet<String>();
        for (PackageInfo info : packageInfos) {
            if (info.applicationInfo != null && info.packageName != null) {
                inPkgs.add(info.packageName);
            }
        }
        mInstalledPackages = inPkgs;
    }

    /**
     * Parses the getMihomeValue JSON first and the getAppStoreValue JSON second into a new
     * mCachedList. A JSONException stops the rest but keeps what was already added, and
     * mCachedList is never null afterwards.
     */
    private void loadCachedLists() {
        mCachedList = new ArrayList<RecommendApp>();
        try {
            mihomeHash = getMihomeHash();
            String mihomeObj = getMihomeValue();
            if (mihomeObj != null) {
                List<RecommendApp> list = RecommendParser
                        .parseMihomeList(new JSONObject(mihomeObj));
                if (list != null) {
                    mCachedList.addAll(list);
                }
            }

            appStoreHash = getAppStoreHash();
            String appstoreObj = getAppStoreValue();
            if (appstoreObj != null) {
                List<RecommendApp> list = RecommendParser
                        .parseAppStoreList(new JSONObject(appstoreObj));
                if (list != null) {
                    mCachedList.addAll(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getMihomeValue() {
        String string = PreferenceHelper.getString(
                "pref_key_mi_recommend_mihome_value", null);
        return string;
    }

    /**
     * This setter and the three below ignore null, so a stored value can be overwritten but not
     * cleared through them.
     */
    final void setMihomeValue(String value) {
        if (value != null) {
            PreferenceHelper.putString(
                    "pref_key_mi_recommend_mihome_value", value);
        }
    }

    private String getMihomeHash() {
        String string = PreferenceHelper.getString(
                "pref_key_mi_recommend_mihome_hash", null);
        return string;
    }

    final void setMihomeHash(String value) {
        if (value != null) {
            PreferenceHelper.putString(
                    "pref_key_mi_recommend_mihome_hash", value);
        }
    }

    private String getAppStoreValue() {
        String string = PreferenceHelper.getString(
                "pref_key_mi_recommend_app_store_value", null);
        return string;
    }

    final void setAppStoreValue(String value) {
        if (value != null) {
            PreferenceHelper.putString(
                    "pref_key_mi_recommend_app_store_value", value);
        }
    }

    private String getAppStoreHash() {
        String string = PreferenceHelper.getString(
                "pref_key_mi_recommend_app_store_hash", null);
        return string;
    }

    final void setAppStoreHash(String value) {
        if (value != null) {
            PreferenceHelper.putString(
                    "pref_key_mi_recommend_app_store_hash", value);
        }
    }

    /**
     * Appends to the prefix appList, for each app, its package name, display name, description,
     * alternate or primary value (chosen by useAlternate), app id and size, then hashes the whole
     * string. Example: an empty list hashes just "appList", while a null list returns null.
     */
    final String computeListHash(List<RecommendApp> apps) {
        String hash = null;
        String str = "appList";
        String elementHash = null;
        if (apps != null) {
            StringBuilder sb = new StringBuilder(str);
            for (RecommendApp app : apps) {
                StringBuilder append = sb.append(app.packageName)
                        .append(app.displayName).append(app.description);
                if (app.useAlternate) {
                    elementHash = app.alternateValue;
                } else {
                    elementHash = app.primaryValue;
                }
                append.append(elementHash).append(app.appId).append(app.size);
            }
            hash = HashUtils.hash(sb.toString());
        }
        return hash;
    }
}
