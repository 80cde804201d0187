/*
 * Keeps a process-wide, in-memory cache of installed packages and of the non-system subset, maps
 * package names to server app ids, and works out which installed apps have a newer server version.
 * startLoad and reload run a LoadTask off the calling thread, and the volatile loaded flags decide
 * whether reload runs again and what newly registered listeners are told at once. Package add,
 * replace and remove events refresh the cached entry from PackageManager, re-sort the lists and
 * prune the updatable set. They also notify per-package callbacks and app listeners. Iterating
 * mUpdatableApps requires holding its lock, since it is a synchronized map.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.PendingDownload;
import com.xiaomi.market.ui.InstallHelper;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.ui.MarketMainTabActivity$TabState;
import com.xiaomi.market.widget.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocalAppManager {
    private static final String TAG = "MarketLocalAppManager";
    /**
     * Created lazily by getInstance with double-checked locking; only the first caller's context
     * is ever used.
     */
    private static LocalAppManager sInstance;
    Context mContext;
    /**
     * Every installed package keyed by package name; the source for mInstalledAppList, isInstalled
     * and getInstalledApp.
     */
    ConcurrentHashMap<String, LocalPackageInfo> mInstalledApps;
    volatile boolean mInstalledLoaded;
    LocalAppCallback mInstalledListener;
    /**
     * Holds the same LocalPackageInfo objects as mInstalledApps, limited to packages without the
     * system flag.
     */
    ConcurrentHashMap<String, LocalPackageInfo> mNonSystemApps;
    volatile boolean mNonSystemLoaded;
    /**
     * Package name to server app id, filled by updateAppIds and resolved to an AppInfo through
     * AppInfo.findByAppId.
     */
    private ConcurrentHashMap<String, String> mAppIds;
    private CopyOnWriteArraySet<LocalAppsCallback> mAppListeners;
    /**
     * Set by every startLoad call, even one that returns false; reload sets it to false.
     */
    boolean mIsBackground;
    /**
     * While true, reload does nothing, and listeners receive it as their loading argument.
     */
    volatile boolean mIsLoading;
    /**
     * Version codes the user chose to skip, per package; both updateUpdatableApps and
     * removeFromUpdatable leave these out of the updatable set.
     */
    ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> mIgnoredVersions;
    /**
     * Sorted snapshot that sortAppLists replaces wholesale, so a list already handed out by a
     * getter is never re-sorted in place.
     */
    private ArrayList<LocalPackageInfo> mInstalledAppList;
    private ArrayList<LocalPackageInfo> mNonSystemAppList;
    private MyPackageMonitor mPackageMonitor;
    private ConcurrentHashMap<String, CopyOnWriteArraySet<PackageEventListener>> mPackageCallbacks;
    private CopyOnWriteArraySet<DataListener> mDataListeners;
    /**
     * Server-side app entries that updateUpdatableApps compares against installed version codes.
     */
    ArrayList<AppInfo> mServerAppInfos;
    volatile boolean mSignaturesChecked;
    LocalAppCallback mUpdateListener;
    /**
     * Insertion-ordered and synchronized; the order is the order names appear in the update
     * notification.
     */
    Map<String, LocalPackageInfo> mUpdatableApps;
    volatile boolean mUpdatableLoaded;
    volatile boolean mUpdatesChecked;
    /**
     * Allows one startLoad-driven LoadTask until reset clears it.
     */
    private boolean mLoadStarted;

    private LocalAppManager(Context context) {
        this.mPackageMonitor = new MyPackageMonitor();
        // Package events are delivered through the main looper; the third argument is passed as
        // false.
        this.mPackageMonitor.register(context, context.getMainLooper(), false);
        this.mLoadStarted = false;
        this.mContext = context;
        this.mInstalledLoaded = false;
        this.mUpdatesChecked = false;
        this.mSignaturesChecked = false;
        this.mNonSystemLoaded = false;
        this.mUpdatableLoaded = false;
        this.mAllLoaded = false;
        this.mInstalledApps = new ConcurrentHashMap<>();
        this.mNonSystemApps = new ConcurrentHashMap<>();
        this.mAppIds = new ConcurrentHashMap<>();
        this.mIgnoredVersions = new ConcurrentHashMap<>();
        this.mInstalledAppList = new ArrayList<>();
        this.mNonSystemAppList = new ArrayList<>();
        this.mServerAppInfos = new ArrayList<>();
        this.mUpdatableApps = Collections.synchronizedMap(new LinkedHashMap<>());
        this.mIsLoading = false;
        this.mPackageCallbacks = new ConcurrentHashMap<>();
        this.mDataListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Declared after the constructor but set there and in reset together with the other loaded
     * flags.
     */
    volatile boolean mAllLoaded;

    public void startForegroundLoad() {
        startLoad(false);
    }

    /**
     * Returns false without starting anything if a load was already started since the last reset;
     * reloadIfNeeded uses that result.
     */
    public boolean startLoad(boolean isBackground) {
        this.mIsBackground = isBackground;
        if (this.mLoadStarted) {
            return false;
        }
        this.mLoadStarted = true;
        MarketUtils.executeTask(new LoadTask(this), new Void[0]);
        return true;
    }

    /**
     * Uses the context from ToastUtils, which matters only if this call creates the instance.
     */
    public static LocalAppManager getInstance() {
        return getInstance(ToastUtils.getContext());
    }

    /**
     * The synchronized inner check stops two threads that both see null from building two
     * instances.
     */
    public static LocalAppManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalAppManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalAppManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Unlike startLoad, this neither checks nor sets mLoadStarted, so it can start another
     * LoadTask after startLoad once the current one has finished and not every loaded flag is set.
     */
    public void reload() {
        if (this.mIsLoading) {
            return;
        }
        if (isNonSystemLoaded() && isUpdatableLoaded() && isAllLoaded()) {
            return;
        }
        this.mIsBackground = false;
        MarketUtils.executeTask(new LoadTask(this), new Void[0]);
    }

    /**
     * Clears only the flags; the cached maps, lists, ignored versions and mIsLoading are kept, so
     * old data stays readable until the next load.
     */
    public void reset() {
        this.mLoadStarted = false;
        this.mInstalledLoaded = false;
        this.mUpdatesChecked = false;
        this.mSignaturesChecked = false;
        this.mNonSystemLoaded = false;
        this.mUpdatableLoaded = false;
        this.mAllLoaded = false;
    }

    public boolean isInstalledLoaded() {
        return this.mInstalledLoaded;
    }

    public boolean isUpdatesChecked() {
        return this.mUpdatesChecked;
    }

    public boolean isSignaturesChecked() {
        return this.mSignaturesChecked;
    }

    public boolean isNonSystemLoaded() {
        return this.mNonSystemLoaded;
    }

    public boolean isUpdatableLoaded() {
        return this.mUpdatableLoaded;
    }

    public boolean isAllLoaded() {
        return this.mAllLoaded;
    }

    /**
     * True only when loading finished and found at least one non-system app; an empty result
     * counts as not ready.
     */
    final boolean isNonSystemReady() {
        return this.mNonSystemLoaded && !this.mNonSystemApps.isEmpty();
    }

    final boolean hasUpdatableApps() {
        return !this.mUpdatableApps.isEmpty();
    }

    public boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && this.mInstalledApps.containsKey(packageName);
    }

    public ArrayList<LocalPackageInfo> getInstalledApps() {
        return this.mInstalledAppList;
    }

    public Collection<LocalPackageInfo> getAllInstalledApps() {
        return this.mInstalledApps.values();
    }

    public ArrayList<LocalPackageInfo> getNonSystemApps() {
        return this.mNonSystemAppList;
    }

    public Collection<LocalPackageInfo> getUpdatableApps() {
        return this.mUpdatableApps.values();
    }

    /**
     * Compares versions only when the app reports itself not installable; otherwise the result is
     * false. For example, installed versionCode 10 and server versionCode 12 gives true, while a
     * package with no cached entry gives false.
     */
    public boolean hasUpdate(AppInfo app) {
        if (!app.isInstallable()) {
            LocalPackageInfo localApp = getInstalledApp(app.packageName);
            return localApp != null && localApp.versionCode < app.versionCode;
        }
        return false;
    }

    public LocalPackageInfo getInstalledApp(String packageName) {
        return queryInstalledApp(packageName, false);
    }

    /**
     * With getMd5 false this returns the cached entry or null. With true it reads the package
     * fresh with flag 64 (GET_SIGNATURES), so the result carries signature and APK MD5 values. An
     * unknown package is logged and yields null, and an empty name always yields null.
     */
    public LocalPackageInfo queryInstalledApp(String packageName, boolean getMd5) {
        LocalPackageInfo localApp = null;
        if (!TextUtils.isEmpty(packageName)) {
            if (getMd5) {
                PackageManager pm = this.mContext.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(packageName, 64);
                    localApp = buildLocalAppWithDetails(this.mContext, pi);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "NameNotFoundException: " + e);
                }
            } else {
                localApp = mInstalledApps.get(packageName);
            }
        }
        return localApp;
    }

    /**
     * Returns null for an empty name; otherwise it looks up the AppInfo by the app id stored for
     * the package.
     */
    public AppInfo getAppInfo(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : AppInfo.findByAppId(this.mAppIds.get(packageName));
    }

    /**
     * Adds the version to the in-memory ignore set, then hands the version and package name to an
     * IgnorePackageTask on TaskExecutor. An installed package is then dropped from the updatable
     * set, and listeners are told the new updatable state.
     */
    public void ignoreUpdate(String packageName, int versionCode) {
        CopyOnWriteArraySet<Integer> versions = this.mIgnoredVersions.get(packageName);
        if (versions == null) {
            versions = new CopyOnWriteArraySet<>();
            this.mIgnoredVersions.put(packageName, versions);
        }
        versions.add(versionCode);
        TaskExecutor.execute(new IgnorePackageTask(this, versionCode, packageName));
        LocalPackageInfo localApp = getInstalledApp(packageName);
        if (localApp != null) {
            removeFromUpdatable(localApp);
            if (this.mUpdateListener != null) {
                this.mUpdateListener.onLoadUpdate(hasUpdatableApps(), this.mIsLoading);
                // onLoadError is held back while a load is still running.
                if (!this.mIsLoading) {
                    this.mUpdateListener.onLoadError(hasUpdatableApps(), false, 0);
                }
            }
            // Reported to app listeners as onItemAdded, the same call notifyContentChanged always
            // makes.
            notifyContentChanged(localApp);
        }
    }

    /**
     * Replays the current state at once, so a listener set after loading still hears whether
     * non-system apps are ready.
     */
    public void setInstalledListener(LocalAppCallback listener) {
        this.mInstalledListener = listener;
        if (this.mInstalledListener != null) {
            this.mInstalledListener.onLoadUpdate(isNonSystemReady(), this.mIsLoading);
        }
    }

    /**
     * Gives the new listener the current updatable state at once; onLoadError with code 0 follows
     * only when no load is running, the same pattern ignoreUpdate uses.
     */
    public void setUpdateListener(LocalAppCallback listener) {
        this.mUpdateListener = listener;
        if (this.mUpdateListener != null) {
            this.mUpdateListener.onLoadUpdate(hasUpdatableApps(), this.mIsLoading);
            if (!this.mIsLoading) {
                this.mUpdateListener.onLoadError(hasUpdatableApps(), false, 0);
            }
        }
    }

    /**
     * Replays past events to a late listener: onLoadEnd if updates were already checked, then
     * onContentChanged only if signatures were also checked.
     */
    public synchronized void addAppListener(LocalAppsCallback listener) {
        if (listener != null) {
            if (this.mAppListeners == null) {
                this.mAppListeners = new CopyOnWriteArraySet<>();
            }
            this.mAppListeners.add(listener);
            if (isUpdatesChecked()) {
                listener.onLoadEnd();
                if (isSignaturesChecked()) {
                    listener.onContentChanged();
                }
            }
        }
    }

    public synchronized void removeAppListener(LocalAppsCallback listener) {
        if (listener != null) {
            if (this.mAppListeners != null) {
                this.mAppListeners.remove(listener);
            }
        }
    }

    /**
     * The check and the put both run under this object's lock, so two callers for one package
     * share a single set.
     */
    public synchronized void addPackageCallback(String packageName, PackageEventListener listener) {
        if (listener != null) {
            if (this.mPackageCallbacks.get(packageName) == null) {
                this.mPackageCallbacks.put(packageName, new CopyOnWriteArraySet<>());
            }
            this.mPackageCallbacks.get(packageName).add(listener);
        }
    }

    /**
     * Removes the listener from every package's set; sets left empty stay in the map.
     */
    public synchronized void removePackageCallback(PackageEventListener listener) {
        if (listener != null) {
            for (CopyOnWriteArraySet<PackageEventListener> items : this.mPackageCallbacks.values()) {
                if (items.contains(listener)) {
                    items.remove(listener);
                }
            }
        }
    }

    /**
     * Returns false and shows nothing when no app is updatable. The notification opens the main
     * tab activity on the MANAGEMENT tab. Its title is formatted with the count, and its text
     * joins display names in insertion order, for example two apps A and B give "A, B".
     */
    public boolean showUpdateNotification() {
        if (this.mUpdatableApps.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(this.mContext, MarketMainTabActivity.class);
        intent.putExtra("extra_tab", MarketMainTabActivity$TabState.MANAGEMENT.ordinal());
        String title = this.mContext.getString(R.string.notification_update_title, this.mUpdatableApps.size());
        ArrayList<String> nameList = new ArrayList<>();
        // Iterating a synchronizedMap's view is only consistent while holding the map's own lock.
        synchronized (this.mUpdatableApps) {
            for (LocalPackageInfo p : this.mUpdatableApps.values()) {
                nameList.add(p.displayName);
            }
        }
        // The tag "update_notification" is the same one updateUpdatableApps and
        // removeFromUpdatable cancel when the set empties.
        MarketUtils.showNotification(intent, title, TextUtils.join(", ", nameList), R.drawable.statusbar_native_icon, "update_notification");
        return true;
    }

    /**
     * Returns true if any mapping was added or changed. For example, a stored "p" to "1" with an
     * incoming appId "2" for "p" is replaced and gives true; an identical pair leaves the result
     * false.
     */
    final boolean updateAppIds(ArrayList<AppInfo> appInfos) {
        boolean result = false;
        for (AppInfo info : appInfos) {
            String tmpId = this.mAppIds.get(info.packageName);
            if (tmpId == null || !TextUtils.equals(tmpId, info.appId)) {
                this.mAppIds.put(info.packageName, info.appId);
                result = true;
            }
        }
        return result;
    }

    /**
     * Keeps any non-zero code, and keeps 0 when the type is OK. Only code 0 with an error type is
     * translated: (0, NETWORK_ERROR) gives -1, 0 with any other error type gives -2, and (5,
     * anything) gives 5.
     */
    int translateErrorCode(int errorCode, NetworkError errorType) {
        if (errorCode != 0 || errorType == NetworkError.OK) {
            return errorCode;
        }
        return errorType == NetworkError.NETWORK_ERROR ? -1 : -2;
    }

    /**
     * getAll is passed to the task as its refresh setting; a null listener leaves the task's
     * callback unset.
     */
    final void queryAppInfos(Collection<LocalPackageInfo> apps, ReadyListener listener, boolean getAll) {
        LocalAppsQueryTask task = new LocalAppsQueryTask(this);
        if (listener != null) {
            task.setCallback(listener);
        }
        task.setApps(apps);
        task.setRefresh(getAll);
        MarketUtils.executeTask(task, new Void[0]);
    }

    /**
     * Tells app listeners onLoadStart and every data listener onDataLoaded.
     */
    final void notifyInstalledLoaded() {
        if (this.mAppListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local installed is loaded, notify listeners");
            }
            for (LocalAppsCallback listener : this.mAppListeners) {
                listener.onLoadStart();
            }
        }
        for (DataListener listener : this.mDataListeners) {
            listener.onDataLoaded();
        }
    }

    /**
     * App listeners receive onLoadEnd, the same event addAppListener replays once updates are
     * checked.
     */
    final void notifyAppListChanged() {
        if (this.mAppListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local apps list has changed, notify listeners");
            }
            for (LocalAppsCallback listener : this.mAppListeners) {
                listener.onLoadEnd();
            }
        }
    }

    /**
     * Sends onItemRemoved to every app listener; onPackageAdded, onPackageUpdateFinished and
     * onPackageRemoved all report through this call.
     */
    private void notifyPackageChanged(LocalPackageInfo app) {
        if (this.mAppListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local app " + app.packageName + " list has changed, notify listeners");
            }
            for (LocalAppsCallback listener : this.mAppListeners) {
                listener.onItemRemoved(app);
            }
        }
    }

    final void notifyAllContentChanged() {
        if (this.mAppListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local apps content has changed, notify listeners");
            }
            for (LocalAppsCallback listener : this.mAppListeners) {
                listener.onContentChanged();
            }
        }
    }

    /**
     * Sends onItemAdded to every app listener for the one package.
     */
    void notifyContentChanged(LocalPackageInfo app) {
        if (this.mAppListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local app " + app.packageName + " content has changed, notify listeners");
            }
            for (LocalAppsCallback listener : this.mAppListeners) {
                listener.onItemAdded(app);
            }
        }
    }

    public synchronized void addDataListener(DataListener listener) {
        if (listener != null) {
            if (this.mDataListeners == null) {
                this.mDataListeners = new CopyOnWriteArraySet<>();
            }
            this.mDataListeners.add(listener);
        }
    }

    public synchronized void removeDataListener(DataListener listener) {
        if (listener != null) {
            if (this.mDataListeners != null) {
                if (!this.mDataListeners.isEmpty()) {
                    this.mDataListeners.remove(listener);
                }
            }
        }
    }

    /**
     * After notifying data listeners, this also drops every per-package callback registered
     * through addPackageCallback.
     */
    final void notifyDataCleared() {
        if (this.mDataListeners != null) {
            for (DataListener listener : this.mDataListeners) {
                if (listener != null) {
                    listener.onDataCleared();
                }
            }
            this.mPackageCallbacks.clear();
        }
    }

    /**
     * Collects installed apps whose server versionCode is higher, skipping server versions the
     * user ignored and system apps whose server entry reports a signature mismatch. For example,
     * installed 3, server 5 and ignored {5} is skipped. With update true, the new entries are
     * merged and existing ones kept. With false, the whole map is replaced.
     */
    final void updateUpdatableApps(boolean update) {
        Map<String, LocalPackageInfo> appMap = Collections.synchronizedMap(new LinkedHashMap<>());
        for (AppInfo info : this.mServerAppInfos) {
            if (info != null) {
                LocalPackageInfo localApp = this.mInstalledApps.get(info.packageName);
                if (localApp != null && localApp.versionCode < info.versionCode) {
                    CopyOnWriteArraySet<Integer> versions = this.mIgnoredVersions.get(localApp.packageName);
                    if ((versions == null || !versions.contains(info.versionCode)) && (!localApp.mSystemApp || !info.isSignatureMismatch())) {
                        appMap.put(localApp.packageName, localApp);
                    }
                }
            }
        }
        if (update) {
            this.mUpdatableApps.putAll(appMap);
        } else {
            this.mUpdatableApps = appMap;
        }
        // An empty updatable set also cancels any update notification still showing.
        if (this.mUpdatableApps != null && this.mUpdatableApps.isEmpty()) {
            MarketUtils.cancelNotification("update_notification");
        }
    }

    /**
     * The inverse of the inclusion rule in updateUpdatableApps, but it uses the app-id mapping for
     * the server version. The entry is dropped when the package is no longer installed or has no
     * known AppInfo. It is also dropped when the local version is at least the server's, when the
     * server version is ignored, or for a system app with a signature mismatch. For example, local
     * 7 and server 7 is removed.
     */
    private void removeFromUpdatable(LocalPackageInfo app) {
        boolean remove;
        String packageName = app.packageName;
        if (this.mInstalledApps.containsKey(packageName)) {
            AppInfo info = getAppInfo(packageName);
            if (info == null || app.versionCode >= info.versionCode) {
                remove = true;
            } else {
                CopyOnWriteArraySet<Integer> versions = this.mIgnoredVersions.get(packageName);
                if (versions != null && versions.contains(info.versionCode)) {
                    remove = true;
                } else {
                    remove = app.mSystemApp && info.isSignatureMismatch();
                }
            }
        } else {
            remove = true;
        }
        if (remove) {
            this.mUpdatableApps.remove(packageName);
        }
        if (this.mUpdatableApps != null && this.mUpdatableApps.isEmpty()) {
            MarketUtils.cancelNotification("update_notification");
        }
    }

    /**
     * Sorts fresh copies and then swaps them in, so readers of the old lists are not disturbed
     * mid-sort. If the comparator throws IllegalArgumentException, the copy is logged and still
     * published in whatever order the sort left it.
     */
    final void sortAppLists() {
        ArrayList<LocalPackageInfo> installedList = new ArrayList<>(this.mInstalledApps.values());
        try {
            Collections.sort(installedList, new DisplayNameComparator(this));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "[ sortLocalApps ] : installedSortList illegalArgumentException");
            Log.e(TAG, installedList.toString());
        }
        this.mInstalledAppList = installedList;
        ArrayList<LocalPackageInfo> nonSystemList = new ArrayList<>(this.mNonSystemApps.values());
        try {
            Collections.sort(nonSystemList, new DisplayNameComparator(this));
        } catch (IllegalArgumentException e2) {
            Log.e(TAG, "[ sortLocalApps ] : installedNonSysSortList illegalArgumentException");
            Log.e(TAG, nonSystemList.toString());
        }
        this.mNonSystemAppList = nonSystemList;
    }

    /**
     * Matches onPackageAdded step for step except that the server query uses
     * ConfigApplyCallbackAlt. The download manager and per-package callbacks are told first, even
     * if the package can no longer be read. The cache update, sort, updatable pruning, server
     * query and listener notice then follow, and finally a pending download record is deleted if
     * this app was the installer.
     */
    public void onPackageUpdateFinished(String packageName, int result) {
        DownloadInstallManager.getInstance().onPackageInstalled(packageName);
        if (this.mPackageCallbacks.get(packageName) != null) {
            for (PackageEventListener packageObserver : this.mPackageCallbacks.get(packageName)) {
                packageObserver.onPackageInstalled(packageName, result);
            }
        }
        LocalPackageInfo info = loadLocalApp(this.mContext, packageName);
        if (info != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local app " + info.packageName + " added");
            }
            this.mInstalledApps.put(packageName, info);
            if (!info.mSystemApp) {
                this.mNonSystemApps.put(packageName, info);
            }
            sortAppLists();
            removeFromUpdatable(info);
            // Queries server info for just this package, with refresh on, so its app id and update
            // state can be filled in.
            queryAppInfos(CollectionUtils.newArrayList(info), new ConfigApplyCallbackAlt(this, info), true);
            notifyPackageChanged(info);
            if (isInstalledByMarket(packageName)) {
                PendingDownload.deleteRecordByPackage(packageName);
            }
        }
    }

    /**
     * Per-package callbacks run even for a package that was never cached; listeners and re-sorting
     * happen only if a cached entry existed.
     */
    public void onPackageRemoved(String packageName, int result) {
        if (this.mPackageCallbacks.get(packageName) != null) {
            for (PackageEventListener packageObserver : this.mPackageCallbacks.get(packageName)) {
                packageObserver.onPackageRemoved(packageName, result);
            }
        }
        LocalPackageInfo app = this.mInstalledApps.remove(packageName);
        this.mNonSystemApps.remove(packageName);
        if (app != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local app " + app.packageName + " removed");
            }
            sortAppLists();
            removeFromUpdatable(app);
            notifyPackageChanged(app);
        }
    }

    public void onPackageAdded(String packageName, int result) {
        DownloadInstallManager.getInstance().onPackageInstalled(packageName);
        if (this.mPackageCallbacks.get(packageName) != null) {
            for (PackageEventListener packageObserver : this.mPackageCallbacks.get(packageName)) {
                packageObserver.onPackageInstalled(packageName, result);
            }
        }
        LocalPackageInfo info = loadLocalApp(this.mContext, packageName);
        if (info != null) {
            if (MarketUtils.DEBUG) {
                Log.d(TAG, "local app " + info.packageName + " added");
            }
            this.mInstalledApps.put(packageName, info);
            if (!info.mSystemApp) {
                this.mNonSystemApps.put(packageName, info);
            }
            sortAppLists();
            removeFromUpdatable(info);
            queryAppInfos(CollectionUtils.newArrayList(info), new ConfigApplyCallback(this, info), true);
            notifyPackageChanged(info);
            if (isInstalledByMarket(packageName)) {
                PendingDownload.deleteRecordByPackage(packageName);
            }
        }
    }

    /**
     * Compares the package's recorded installer with this app's package name. An empty name, or a
     * package that makes getInstallerPackageName throw IllegalArgumentException, gives false.
     */
    public boolean isInstalledByMarket(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Context context = ToastUtils.getContext();
        PackageManager pm = context.getPackageManager();
        String installer = null;
        try {
            installer = pm.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "get installer package name failed : " + packageName);
        }
        return TextUtils.equals(installer, context.getPackageName());
    }

    /**
     * Replaces the cached entry and notifies onLoadEnd only when the freshly read info differs
     * from the cached one by equals; the sorted lists and updatable set are not touched here.
     */
    public void refreshPackage(String packageName) {
        LocalPackageInfo info = loadLocalApp(this.mContext, packageName);
        if (info != null && !info.equals(this.mInstalledApps.get(info.packageName))) {
            this.mInstalledApps.put(packageName, info);
            if (!info.mSystemApp) {
                this.mNonSystemApps.put(packageName, info);
            }
            notifyAppListChanged();
        }
    }

    /**
     * Builds an entry without label, signature or APK hash. Bit 1 of the application flags is
     * FLAG_SYSTEM.
     */
    private LocalPackageInfo buildLocalApp(PackageInfo packageInfo) {
        LocalPackageInfo localApp = null;
        if (packageInfo != null) {
            localApp = LocalPackageInfo.forPackage(packageInfo.packageName);
            localApp.versionCode = packageInfo.versionCode;
            localApp.versionName = packageInfo.versionName;
            localApp.mSystemApp = (packageInfo.applicationInfo.flags & 1) != 0;
            if (packageInfo.applicationInfo != null) {
                localApp.sourceDir = packageInfo.applicationInfo.sourceDir;
            } else {
                Log.e(TAG, "get local apk source dir failed : " + localApp.displayName);
            }
        }
        return localApp;
    }

    /**
     * pi must carry signatures, as from flag 64, because signatures[0] is read unconditionally.
     * mMd5 is the MD5 of the APK file at sourceDir. Returns null when pi or context is null.
     */
    LocalPackageInfo buildLocalAppWithDetails(Context context, PackageInfo pi) {
        LocalPackageInfo result = null;
        if ((pi == null) || (context == null)) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        result = LocalPackageInfo.forPackage(pi.packageName);
        result.displayName = pm.getApplicationLabel(pi.applicationInfo).toString();
        result.versionCode = pi.versionCode;
        result.versionName = pi.versionName;
        // MD5 of the first signing certificate
        result.mInstallLocation =  Base64Utils.encodeMD5(String.valueOf(pi.signatures[0].toChars()));
        result.mSystemApp = (pi.applicationInfo.flags & 1) != 0;

        if (pi.applicationInfo != null) {
            result.sourceDir = pi.applicationInfo.sourceDir;
            result.mMd5 = Base64Utils.encodeMD5(new File(result.sourceDir));
        } else {
            Log.e(TAG, "get local apk source dir failed : " + result.displayName);
        }

        return result;
    }

    /**
     * Returns null for a null context, an empty name or a package PackageManager cannot find.
     */
    private LocalPackageInfo loadLocalApp(Context context, String packageName) {
        LocalPackageInfo localApp = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(packageName, 64);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot found local app with package name : " + packageName);
            }
            if (pi != null) {
                localApp = buildLocalAppWithDetails(context, pi);
            }
        }
        return localApp;
    }

    /**
     * Acts only when auto download on Wi-Fi is enabled. If a load already ran since the last
     * reset, startLoad(true) returns false and a show-notification message is sent instead.
     */
    public void reloadIfNeeded() {
        if (InstallHelper.isAutoDownloadOnWifi() && !startLoad(true)) {
            AppUpdateService.sendShowNotificationMessage();
        }
    }
}
