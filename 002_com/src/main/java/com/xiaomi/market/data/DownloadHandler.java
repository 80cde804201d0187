/*
 * Handler that runs the download-and-install pipeline for DownloadInstallManager on the looper it
 * is given, and shares that manager's maps and helpers. At construction it posts a refresh task.
 * restoreDownloads rebuilds the in-memory state from saved DownloadRecords by each record's state.
 * Queueing works through posted runnables: postInstallTask, notifyListChanged and removeDownload
 * each post one, and runInstallCheck runs on the manager's URL-fetch executor. buildRequestInfo
 * asks the server for download details, enqueueDownload hands the file to the download provider,
 * and the query helpers read a download's path or status back from it.
 */
package com.xiaomi.market.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager$Query;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager$Request;
import com.miui.selterix.R;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.DownloadInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

class DownloadHandler extends Handler {
    final DownloadInstallManager downloadManager;
    /**
     * Counts downloads restored as in progress. It is volatile and is incremented inside a lock on
     * pendingApps.
     */
    volatile int activeCount = 0;
    /**
     * Apps queued but not yet handed to the download provider. cancelApp checks this queue before
     * it cancels a live download.
     */
    ConcurrentLinkedQueue<AppInfo> pendingApps = new ConcurrentLinkedQueue<>();

    public DownloadHandler(DownloadInstallManager downloadInstallManager, Looper looper) {
        super(looper);
        this.downloadManager = downloadInstallManager;
        initialize();
    }

    private void initialize() {
        post(new RefreshTask(this));
    }

    /**
     * Returns a copy of the queue, so callers can iterate it while it changes.
     */
    public ArrayList<AppInfo> getPendingApps() {
        return new ArrayList<>(this.pendingApps);
    }

    /**
     * Runs after a restart. Records with no app ID, or whose app can't be resolved, are skipped.
     * Each restored app's RefInfo is put back in refInfos before the state is handled. After all
     * records, a progress refresh is scheduled.
     */
    final void restoreDownloads() {
        Iterator<DownloadRecord> it = DownloadRecord.getAll().iterator();
        while (it.hasNext()) {
            DownloadRecord downloadRecord = it.next();
            String appId = downloadRecord.appId;
            if (!TextUtils.isEmpty(appId)) {
                AppInfo appInfo = AppInfo.get(appId);
                if (appInfo != null) {
                    if (MarketUtils.DEBUG) {
                        Log.d("MarketDownloadInstallManager", "Download/install app " + appId + " restarts");
                    }
                    RefInfo refInfo = downloadRecord.getRefInfo();
                    ApiError error = new ApiError(downloadRecord.installMode, downloadRecord.hash, downloadRecord.diffHash, downloadRecord.diffSize);
                    this.downloadManager.refInfos.put(appInfo, refInfo);
                    switch (downloadRecord.mState) {
                        // State -3, a download in progress: restores the install data and the
                        // id-to-app mapping and counts the download as active, so the cursor sync
                        // keeps tracking it.
                        case -3:
                            this.downloadManager.appInfos.put(appId, new ApiError(downloadRecord.installMode, downloadRecord.hash, downloadRecord.diffHash, downloadRecord.diffSize));
                            this.downloadManager.downloadIdToPackage.put(downloadRecord.downloadId, appId);
                            synchronized (this.pendingApps) {
                                this.activeCount++;
                            }
                            this.downloadManager.saveRefInfo(appInfo, refInfo);
                            this.downloadManager.statusNotifier.onInstallStart(appInfo.appId, refInfo);
                            break;
                        case -2:
                            // State -2, set by onDownloadFailed: requests the install again only
                            // if the provider still has a local file for the download. Otherwise
                            // the record is left alone.
                            String localFilePath = getLocalFilePath(downloadRecord.downloadId);
                            if (!TextUtils.isEmpty(localFilePath)) {
                                this.downloadManager.appInfos.put(appId, error);
                                this.downloadManager.saveRefInfo(appInfo, refInfo);
                                this.downloadManager.statusNotifier.onInstallStart(appInfo.appId, refInfo);
                                this.downloadManager.installHandler.onInstallRequest(downloadRecord.appId, downloadRecord.downloadId, localFilePath);
                                break;
                            } else {
                                break;
                            }
                        case -1:
                            // State -1 is queued again from the start.
                            postInstallTask(appInfo, refInfo);
                            break;
                    }
                }
            }
        }
        this.downloadManager.progressHandler.scheduleRefresh();
    }

    public void postInstallTask(AppInfo appInfo, RefInfo refInfo) {
        post(new DownloadQueueRunnable(this, appInfo, refInfo));
    }

    /**
     * Taking the lock on pendingApps makes the check-then-remove atomic. An app still in the queue
     * only needs removing from it. One already handed off is removed from the download provider by
     * its id, if the id is 0 or more. In both cases its state is dropped and event 3 is reported
     * with its RefInfo.
     */
    public void cancelApp(AppInfo appInfo) {
        synchronized (this.pendingApps) {
            if (!this.pendingApps.remove(appInfo)) {
                long downloadId = this.downloadManager.getDownloadId(appInfo.appId);
                if (downloadId >= 0) {
                    this.downloadManager.removeFromDownloadManager(downloadId);
                }
            }
        }
        // RefInfo is read before removeDownload and is passed to the event.
        RefInfo refInfo = this.downloadManager.refInfos.get(appInfo);
        this.downloadManager.removeDownload(appInfo.appId);
        this.downloadManager.statusNotifier.onInstallEvent(appInfo.appId, 3, refInfo);
    }

    final void runInstallCheck(AppInfo appInfo, RefInfo refInfo) {
        this.downloadManager.urlFetcher.execute(new DownloadStartRunnable(this, appInfo, refInfo));
    }

    final boolean isInstalled(AppInfo appInfo) {
        return appInfo != null && LocalAppManager.getInstance().getInstalledApp(appInfo.packageName) != null;
    }

    /**
     * True only when a backup path is given, the app is installed with a known source directory,
     * and the stored version preference for the package differs from the catalogue versionCode.
     */
    boolean needsUpdate(AppInfo appInfo, DownloadInfo requestInfo) {
        LocalPackageInfo localAppInfo = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
        return !TextUtils.isEmpty(requestInfo.mBackupPath) && appInfo != null && localAppInfo != null && !TextUtils.isEmpty(localAppInfo.sourceDir) && MarketUtils.getPreferenceLong(localAppInfo.packageName) != appInfo.versionCode;
    }

    /**
     * Returns null when the server request does not finish with OK.
     */
    final DownloadInfo buildRequestInfo(AppInfo appInfo, RefInfo refInfo) {
        DownloadInfo requestInfo;
        String appId = appInfo.appId;
        // IDs with this prefix make no server call. The app's own download URL becomes the path,
        // and every other field is empty or zero.
        if (appId.startsWith("baidu-")) {
            requestInfo = new DownloadInfo();
            requestInfo.mHost = "";
            requestInfo.mPath = appInfo.downloadUrl;
            requestInfo.mFileSize = 0;
            requestInfo.mHash = "";
            requestInfo.mFileName = "";
            requestInfo.mBackupPath = "";
        } else {
            SignedConnection2 request;
            if (appId.startsWith("sys-")) {
                // The system prefix is stripped before the request, so "sys-123" asks the
                // system-app endpoint for "123".
                appId = appId.substring("sys-".length());
                request = new SignedConnection2(ServerUrls.systemAppDownloadUrl, appId);
            } else {
                request = new SignedConnection2(ServerUrls.downloadUrl, appId);
            }
            RequestParams params = new RequestParams(Objects.requireNonNull(request));
            // Reports the network type, plus the installed version if there is one. The old APK
            // hash is sent only for non-system IDs with a known source directory.
            params.put("net", MarketUtils.isWifiConnected() ? "wifi" : "data");
            LocalPackageInfo localAppInfo = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
            if (localAppInfo != null) {
                params.put("versionCode", String.valueOf(localAppInfo.versionCode));
                params.put("versionName", localAppInfo.versionName);
                if (!appInfo.appId.startsWith("sys-") && !TextUtils.isEmpty(localAppInfo.sourceDir)) {
                    params.put("oldApkHash", localAppInfo.getMd5());
                }
            }
            // Referral details are sent only when a non-empty ref is present.
            if (!(refInfo == null || TextUtils.isEmpty(refInfo.ref))) {
                params.put("ref", refInfo.ref);
                params.put("refPosition", refInfo.refPosition + "");
            }
            if (request.execute() == Connection.NetworkError.OK) {
                requestInfo = MarketDataParser.parseDownload(request.getResponse());
            } else {
                requestInfo = null;
            }
        }
        return requestInfo;
    }

    /**
     * Returns the new download id, or -1 if the storage check fails or the request throws
     * IllegalArgumentException.
     */
    long enqueueDownload(String url, AppInfo appInfo) {
        Uri uri = Uri.parse(url);
        try {
            MiuiDownloadManager$Request downloadRequest = new MiuiDownloadManager$Request(uri);
            downloadRequest.setMimeType("application/apk-ota");
            String title = appInfo.displayName;
            // The title changes to the Wi-Fi auto-download text when the manager treats this app
            // as auto-download-all.
            downloadRequest.setTitle(this.downloadManager.isAutoDownloadAll(appInfo, (RefInfo) this.downloadManager.refInfos.get(appInfo)) ?
                    this.downloadManager.mContext.getString(R.string.market_notif_auto_download_via_wifi, appInfo.displayName)
                    : title);
            if (MarketUtils.isSdCardAvailable(true) || DeviceInfo.isAtLeastHoneycomb()) {
                String apkFile = getApkFile(appInfo);
                // The destination is set only when the download directory exists. Otherwise the
                // provider chooses where to save.
                if (apkFile != null) {
                    downloadRequest.setDestinationUri(Uri.parse("file://" + apkFile));
                }
                return this.downloadManager.downloadManager.enqueue(downloadRequest);
            }
        } catch (IllegalArgumentException e) {
            Log.e("MarketDownloadInstallManager", e.getMessage());
        }
        return -1;
    }

    /**
     * Builds "<download dir>/<package>.apk", for example "com.example.app.apk". Returns null if
     * the directory is missing.
     */
    private String getApkFile(AppInfo appInfo) {
        File downloadDir = MarketUtils.getDownloadDir();
        if (downloadDir == null || !downloadDir.exists()) {
            return null;
        }
        return downloadDir + "/" + appInfo.packageName + ".apk";
    }

    /**
     * Posts the finish step to this handler's looper instead of running it now.
     */
    final void removeDownload(long downloadId) {
        post(new DownloadFinishRunnable(this, downloadId));
    }

    final String getLocalFilePath(long downloadId) {
        String string;
        MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
        query.setFilterById(downloadId);
        Cursor cursor = this.downloadManager.downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    if (DeviceInfo.isAtLeastHoneycomb()) {
                        string = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
                    } else {
                        String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                        if (TextUtils.isEmpty(localUri)) {
                            string = null;
                        } else {
                            string = Uri.parse(localUri).getPath();
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return string;
                }
            } catch (Throwable throwable) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw throwable;
            }
        }
        string = null;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return string;
    }

    /**
     * Returns the provider's status column for the id, or -1 when there is no cursor or no row.
     */
    final int getDownloadStatus(long downloadId) {
        MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
        query.setFilterById(downloadId);
        Cursor cursor = this.downloadManager.downloadManager.query(query);
        int status = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return status;
                }
            } catch (Throwable throwable) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw throwable;
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return status;
    }

    /**
     * Drops the app's state and reports the given status with the RefInfo it had before removal.
     * Then the queue is asked to continue.
     */
    final void onConnectFailed(String appId, int status) {
        if (!TextUtils.isEmpty(appId)) {
            Log.e("MarketDownloadInstallManager", "Download/install App " + appId + " fails : connect");
            RefInfo refInfo = (RefInfo) this.downloadManager.refInfos.get(AppInfo.get(appId));
            this.downloadManager.removeDownload(appId);
            this.downloadManager.statusNotifier.onInstallEvent(appId, status, refInfo);
            notifyListChanged();
        }
    }

    /**
     * Runs only for an id of 0 or more and a non-empty app ID. It removes the entry from the
     * provider and from local state, reports the status, and lets the queue move on.
     */
    final void onRemovedFromList(String appId, long downloadId, int status) {
        if (downloadId >= 0 && !TextUtils.isEmpty(appId)) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketDownloadInstallManager", "App " + appId + " is removed from download list");
            }
            RefInfo refInfo = (RefInfo) this.downloadManager.refInfos.get(AppInfo.get(appId));
            this.downloadManager.removeFromDownloadManager(downloadId);
            this.downloadManager.removeDownload(appId);
            this.downloadManager.statusNotifier.onInstallEvent(appId, status, refInfo);
            notifyListChanged();
        }
    }

    /**
     * Saves state -2 before asking for the install, so that restoreDownloads can request it again
     * after a restart if the file still exists.
     */
    final void onDownloadFailed(String appId, long downloadId, String filePath) {
        if (downloadId >= 0) {
            DownloadRecord record = DownloadRecord.getOrCreate(appId);
            record.mState = -2;
            record.update();
            if (MarketUtils.DEBUG) {
                Log.d("MarketDownloadInstallManager", "App " + appId + " is removed from download list");
            }
            this.downloadManager.installHandler.enqueueInstall(appId, downloadId, filePath);
        }
    }

    /**
     * Posts a step that drains the queue, so the next pending app starts on the handler thread.
     */
    public void notifyListChanged() {
        post(new QueueDrainRunnable(this));
    }
}
