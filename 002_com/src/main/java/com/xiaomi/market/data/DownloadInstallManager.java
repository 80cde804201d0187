/*
 * Process-wide coordinator that runs app downloads and installs on three handler threads and keeps
 * the per-app state those handlers read and update. init creates the single instance, and
 * startThreads must run before download, cancelDownload, postDownloadTask or installPackage,
 * because those use handlers created there. download hands an already verified apk straight to
 * installPackage and otherwise posts the app to the download task handler. installPackage records
 * the RefInfo, tells the status notifier and queues the install on the install thread. The
 * concurrent maps and lists are keyed per app, and cleanupDownload clears one app from all of
 * them.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ThreadPools;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.ui.MarketMainTabActivity$TabState;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadInstallManager {
    /**
     * Set once by init; getInstance returns null until then.
     */
    private static DownloadInstallManager instance;
    /**
     * RefInfo per AppInfo object; saveRefInfo writes it and cleanupDownload removes it, rebuilding
     * the key through AppInfo.get.
     */
    final ConcurrentHashMap<AppInfo, RefInfo> refInfos;
    Context mContext;
    private HandlerThread downloadThread;
    private HandlerThread progressThread;
    com.android.providers.downloads.miuiframework.MiuiDownloadManager downloadManager;
    ConcurrentHashMap<String, CopyOnWriteArraySet<DownloadStatusListener>> listenersByPackage;
    private HandlerThread installThread;
    /**
     * Ids of apps with an active download or install; saveRefInfo adds with addIfAbsent so each id
     * appears once, and isDownloading and getDownloadingApps read it.
     */
    private CopyOnWriteArrayList<String> downloadingAppIds;
    ConcurrentHashMap<String, DownloadInfo> appStates;
    ConcurrentHashMap<String, ApiError> appInfos;
    ConcurrentHashMap<String, String> pendingPackages;
    ConversationQueryHandler updateTimer;
    /**
     * Maps a download manager id to the string of its app; getDownloadId searches it by value.
     */
    ConcurrentHashMap<Long, String> downloadIdToPackage;
    /**
     * Global callbacks; the copy-on-write set ignores duplicate adds and lets the notify methods
     * iterate while others add or remove.
     */
    private CopyOnWriteArraySet<DownloadCallback> globalListeners;
    /**
     * Private "apks" directory under the app's data, created in the constructor if absent.
     */
    final File apkCacheDir;
    final AppEventHandler statusNotifier;
    DownloadObserverHandler progressHandler;
    DownloadHandler taskHandler;
    InstallHandler installHandler;
    LocalAppManager localAppManager = LocalAppManager.getInstance();
    ThreadPoolExecutor urlFetcher;

    private DownloadInstallManager(Context context) {
        this.mContext = context;
        this.downloadManager = com.android.providers.downloads.miuiframework.MiuiDownloadManager.createInstance(this.mContext);
        this.statusNotifier = new AppEventHandler(this);
        this.downloadingAppIds = new CopyOnWriteArrayList<>();
        this.appInfos = new ConcurrentHashMap<>();
        this.downloadIdToPackage = new ConcurrentHashMap<>();
        this.appStates = new ConcurrentHashMap<>();
        this.pendingPackages = new ConcurrentHashMap<>();
        this.listenersByPackage = new ConcurrentHashMap<>();
        this.globalListeners = new CopyOnWriteArraySet<>();
        this.refInfos = new ConcurrentHashMap<>();
        this.apkCacheDir = this.mContext.getDir("apks", 1);
        // getDir normally creates the directory itself; mkdirs covers the case where it is still
        // missing, and a SecurityException is only logged so construction continues.
        if (!this.apkCacheDir.exists()) {
            try {
                this.apkCacheDir.mkdirs();
            } catch (SecurityException e) {
                Log.e("MarketDownloadInstallManager", "Error creating cache folder" + e.toString());
            }
        }
    }

    /**
     * Only the first call builds the instance; later calls, whatever context they pass, keep it.
     * Threads are not started here, so startThreads must follow.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DownloadInstallManager(context);
        }
    }

    /**
     * Each HandlerThread gets a Handler on its own looper, so progress updates, download tasks and
     * installs each run one at a time on separate threads; URL fetches use a fixed pool of two
     * threads.
     */
    public void startThreads() {
        this.progressThread = new HandlerThread("ProgressThread");
        this.progressThread.start();
        this.progressHandler = new DownloadObserverHandler(this, this.progressThread.getLooper());
        this.downloadThread = new HandlerThread("DownloadTaskManageThread");
        this.downloadThread.start();
        this.taskHandler = new DownloadHandler(this, this.downloadThread.getLooper());
        this.installThread = new HandlerThread("InstallThread");
        this.installThread.start();
        this.installHandler = new InstallHandler(this, this.installThread.getLooper());
        this.updateTimer = new ConversationQueryHandler(this);
        this.updateTimer.start();
        this.urlFetcher = ThreadPools.newFixedPool(2, "DownloadUrlFetcher");
    }

    public static DownloadInstallManager getInstance() {
        return instance;
    }

    public boolean isDownloading(String packageName) {
        return this.downloadingAppIds.contains(packageName);
    }

    /**
     * True when the app is not upgradable, in which case download refuses it.
     */
    private boolean needsInstall(AppInfo appInfo) {
        return !appInfo.isUpgradable();
    }

    /**
     * A null refInfo is logged and gives false; updateInfo must then be non-null, because its
     * packageName is read for the log.
     */
    final boolean isAutoDownloadAll(AppInfo updateInfo, RefInfo refInfo) {
        if (refInfo == null) {
            Log.e("MarketDownloadInstallManager", "RefInfo is null, the updated app - " + updateInfo.packageName);
            return false;
        }
        return TextUtils.equals(refInfo.ref, "localAutoDownloadAll");
    }

    /**
     * Either argument being null is logged and gives false; otherwise the result is true only for
     * the ref string installLocalDownloadedPackage.
     */
    final boolean isLocalPackageInstall(AppInfo updateInfo, RefInfo refInfo) {
        if (updateInfo == null || refInfo == null) {
            Log.e("MarketDownloadInstallManager", "RefInfo is null, the local package installing app - "
                    + (updateInfo != null ? updateInfo.packageName : null));
            return false;
        } else if (TextUtils.equals(refInfo.ref, "installLocalDownloadedPackage")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean download(AppInfo appInfo, RefInfo refInfo) {
        // The package that a download verified (the apk files' record) goes to the installer.
        ApkFile apkFile = ApkFile.getApkFile(appInfo.appId);
        // A ready apk is installed at once with a local-package RefInfo, and the refInfo passed in
        // is not used on this path.
        if (apkFile != null && apkFile.isReadyToInstall()) {
            installPackage(apkFile, RefInfo.createInstallLocalPackage());
            return true;
        }
        // The pending entry is dropped on every path past the ready-apk check, even when false is
        // returned below.
        this.pendingPackages.remove(appInfo.appId);
        // ensureCursor runs before the duplicate check, so progressHandler must already exist from
        // startThreads.
        this.progressHandler.ensureCursor();
        // Example: a second download call for an id already in downloadingAppIds returns false and
        // posts nothing.
        if (isDownloading(appInfo.appId)) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketDownloadInstallManager", "App " + appInfo.packageName + " already exists");
            }
            return false;
        } else if (needsInstall(appInfo)) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketDownloadInstallManager", "App " + appInfo.packageName + " already install and has no updates");
            }
            return false;
        } else {
            // The work continues on the download task thread; true only means the task was queued.
            this.taskHandler.postInstallTask(appInfo, refInfo);
            return true;
        }
    }

    /**
     * Only apps whose id is already in downloadingAppIds get an AppInfoRunnable posted; others are
     * ignored, with a log line in debug builds.
     */
    public void postDownloadTask(AppInfo updateInfo) {
        if (!isDownloading(updateInfo.appId)) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketDownloadInstallManager", "App " + updateInfo.packageName + " doesn't exists");
                return;
            }
            return;
        }
        this.taskHandler.post(new AppInfoRunnable(this, updateInfo));
    }

    public void cancelDownload(long downloadId) {
        // Negative ids are ignored; zero and above go to the task handler.
        if (downloadId >= 0) {
            this.taskHandler.removeDownload(downloadId);
        }
    }

    public void addListener(String packageName, DownloadStatusListener listener) {
        if (listener != null && !TextUtils.isEmpty(packageName)) {
            // Locking the map makes the get-or-create of a package's set atomic with
            // removeListener.
            synchronized (this.listenersByPackage) {
                CopyOnWriteArraySet<DownloadStatusListener> listeners = this.listenersByPackage.get(packageName);
                if (listeners == null) {
                    listeners = new CopyOnWriteArraySet<>();
                    this.listenersByPackage.put(packageName, listeners);
                }
                listeners.add(listener);
            }
            // Outside the lock and on the caller's thread, the new listener gets the current state
            // at once; it is null when appStates holds nothing for that key.
            listener.onStateChanged(packageName, this.appStates.get(packageName));
        }
    }

    public void removeListener(String packageName, DownloadStatusListener listener) {
        if (listener != null && !TextUtils.isEmpty(packageName)) {
            synchronized (this.listenersByPackage) {
                CopyOnWriteArraySet<DownloadStatusListener> listeners = this.listenersByPackage.get(packageName);
                if (listeners != null) {
                    // An emptied set stays in the map until cleanupDownload removes the key.
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Null callbacks are ignored, as in removeGlobalListener.
     */
    public void addGlobalListener(DownloadCallback callback) {
        if (callback != null) {
            this.globalListeners.add(callback);
        }
    }

    public void removeGlobalListener(DownloadCallback callback) {
        if (callback != null) {
            this.globalListeners.remove(callback);
        }
    }

    public void onScreenOn() {
    }

    public void onScreenOff() {
        // updateTimer exists only after startThreads, hence the null check.
        if (this.updateTimer != null) {
            this.updateTimer.onScreenOff();
        }
    }

    /**
     * Builds a new list by mapping each id, in insertion order, through AppInfo.get.
     */
    public final ArrayList<AppInfo> getDownloadingApps() {
        ArrayList<AppInfo> results = new ArrayList<>();
        for (String appId : this.downloadingAppIds) {
            results.add(AppInfo.get(appId));
        }
        return results;
    }

    /**
     * Linear scan over all entries; 0 is returned when no entry maps to the given string.
     */
    final long getDownloadId(String packageName) {
        for (Long downloadId : this.downloadIdToPackage.keySet()) {
            if (TextUtils.equals(packageName, this.downloadIdToPackage.get(downloadId))) {
                return downloadId.longValue();
            }
        }
        return 0;
    }

    public ArrayList<AppInfo> getTaskList() {
        // Delegates to the task handler's pending list.
        return this.taskHandler.getPendingApps();
    }

    public void installPackage(ApkFile packageInfo, RefInfo refInfo) {
        // Nothing happens unless both arguments are non-null and the apk is ready.
        if (packageInfo != null && refInfo != null && packageInfo.isReadyToInstall()) {
            // The RefInfo is stored and the id marked active before the start is announced and the
            // install queued, so both are in place first; a false result from saveRefInfo does not
            // stop the install.
            saveRefInfo(AppInfo.get(packageInfo.appId), refInfo);
            this.statusNotifier.onInstallStart(packageInfo.appId, refInfo);
            this.installHandler.post(new InstallApkRunnable(this, packageInfo));
        }
    }

    /**
     * Returns false and stores nothing when either argument is null.
     */
    boolean saveRefInfo(AppInfo appInfo, RefInfo refInfo) {
        if (appInfo == null || refInfo == null) {
            return false;
        }
        // A null or empty ref becomes "", so the stored ref is never null.
        if (TextUtils.isEmpty(refInfo.ref)) {
            refInfo.ref = "";
        }
        this.refInfos.put(appInfo, refInfo);
        this.downloadingAppIds.addIfAbsent(appInfo.appId);
        return true;
    }

    /**
     * Clears the app from all state and also from DownloadRecord.
     */
    final void removeDownload(String packageName) {
        cleanupDownload(packageName, true);
    }

    /**
     * Null or empty keys are ignored. Otherwise the app leaves the active list and every per-app
     * map, its listeners included, and with removeFromRecord its DownloadRecord entry too.
     */
    private void cleanupDownload(String packageName, boolean removeFromRecord) {
        if (!TextUtils.isEmpty(packageName)) {
            this.downloadingAppIds.remove(packageName);
            this.appInfos.remove(packageName);
            this.appStates.remove(packageName);
            this.listenersByPackage.remove(packageName);
            this.refInfos.remove(AppInfo.get(packageName));
            if (removeFromRecord) {
                DownloadRecord.remove(packageName);
            }
        }
    }

    /**
     * The installer has added the package: the installing state that its start posted is dropped,
     * so the app's rows show it installed, unless a new download of the app runs.
     */
    final void onPackageInstalled(String packageName) {
        AppInfo appInfo = AppInfo.findByPackage(packageName);
        if (appInfo != null && !isDownloading(appInfo.appId)) {
            this.appStates.remove(appInfo.appId);
        }
    }

    final void removeFromDownloadManager(long downloadId) {
        // A SQLiteException from the download manager is logged and swallowed, so callers
        // continue.
        try {
            this.downloadManager.remove(downloadId);
        } catch (SQLiteException e) {
            Log.e("MarketDownloadInstallManager", "Remove download from DownloadManager failed: " + e);
        }
    }

    /**
     * Each notify method calls every global callback in turn on the caller's thread.
     */
    final void notifyDownloadStarted(String packageName) {
        for (DownloadCallback callback : this.globalListeners) {
            callback.onDownloadStarted(packageName);
        }
    }

    final void notifyDownloadFinished(String packageName) {
        for (DownloadCallback callback : this.globalListeners) {
            callback.onDownloadFinished(packageName);
        }
    }

    final void notifyDownloadError(String packageName, int errorCode) {
        for (DownloadCallback callback : this.globalListeners) {
            callback.onDownloadError(packageName, errorCode);
        }
    }

    /**
     * The app id goes under the packageName key and the code as a decimal string (for example 7
     * becomes "7"), added to the common analytics params.
     */
    final void reportFailure(String appId, int errorCode) {
        Map<String, String> params = AnalyticsHelper.getCommonParams();
        params.put("packageName", appId);
        params.put("errorCode", "" + errorCode);
        AnalyticsHelper.getInstance().trackEvent("task_failure", params);
    }

    static void showAutoDownloadNotification(int successCount) {
        // A zero or negative count shows nothing; otherwise the notification opens the main tab
        // activity on the management tab, and the count itself is not shown.
        if (successCount > 0) {
            Context context = ToastUtils.getAppContext();
            Intent intent = new Intent(context, MarketMainTabActivity.class);
            intent.putExtra("extra_home", true);
            intent.putExtra("extra_tab", MarketMainTabActivity$TabState.MANAGEMENT.ordinal());
            MarketUtils.showNotification(intent, context.getString(R.string.market_notif_auto_download_successfull), context.getString(R.string.market_notif_summary_auto_download_successful), R.drawable.market_stat_notify_install_success, null, false);
        }
    }
}
