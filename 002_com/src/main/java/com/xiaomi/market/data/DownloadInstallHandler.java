/*
 * Runs download and install work for a DownloadInstallManager on this handler's looper: it
 * restores saved download records, starts download-info fetches on the manager's executor,
 * enqueues APK downloads with the download manager, reads back their file and status, and records
 * outcomes. The state it works on lives in the manager's refInfos, appInfos and downloadIds maps
 * and its downloadRecorder. Work passed to post runs one step at a time on the looper. A saved
 * record's state drives what happens on restart: markDownloadFinished stores -2, and
 * restoreDownloads turns a -2 record back into an install of the saved file.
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
import com.xiaomi.market.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.DownloadInfo;
import com.xiaomi.market.model.ErrorInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.DeviceInfo;
import com.xiaomi.market.device.MarketUtils;

import java.io.File;
import java.util.Objects;

class DownloadInstallHandler extends Handler {
    private static final String LOG_TAG = "MarketDownloadInstallManager";
    final DownloadInstallManager manager;

    /**
     * Forwards to the private enqueueDownload so other classes in this package can reach it.
     */
    static long access$4600(DownloadInstallHandler handler, String url, AppInfo appInfo) {
        return handler.enqueueDownload(url, appInfo);
    }

    /**
     * Forwards to the private isUpdateNeeded so other classes in this package can reach it.
     */
    static boolean access$6900(DownloadInstallHandler handler, AppInfo appInfo, DownloadInfo downloadInfo) {
        return handler.isUpdateNeeded(appInfo, downloadInfo);
    }

    public DownloadInstallHandler(DownloadInstallManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
        // Startup work is posted rather than run here, so it runs on the looper thread after the
        // constructor returns.
        initialize();
    }

    private void initialize() {
        post(new ProcessRunnable(this));
    }

    /**
     * Rebuilds the manager's in-memory state from every saved DownloadRecord and skips records
     * with an empty app id or an app that AppInfo can't find. The ref is put into refInfos for
     * every found app, before the state switch. A -2 record is restored only if its download id is
     * not negative and the manager's file for it still exists; otherwise nothing beyond the ref is
     * restored. States not matched by the switch are ignored.
     */
    final void restoreDownloads() {
        for (DownloadRecord record : DownloadRecord.loadAll()) {
            String appId = record.mAppId;
            if (!TextUtils.isEmpty(appId)) {
                AppInfo appInfo = AppInfo.findByAppId(appId);
                if (appInfo != null) {
                    if (MarketUtils.DEBUG) {
                        Log.d(DownloadInstallHandler.LOG_TAG, "Download/install app " + appId + " restarts");
                    }
                    RefInfo appRef = record.getRef();
                    ErrorInfo errorInfo = new ErrorInfo(record.installMode, record.hash, record.diffHash, record.diffSize);
                    manager.refInfos.put(appInfo, appRef);
                    switch (record.mState) {
                        case -3:
                            // Rebuilds the appId-to-error map and the downloadId-to-appId map, so
                            // later download events for this id can be traced back to the app.
                            manager.appInfos.put(appId, new ErrorInfo(record.installMode, record.hash, record.diffHash, record.diffSize));
                            manager.downloadIds.put(record.mDownloadId, appId);
                            manager.putRefInfo(appInfo, appRef);
                            manager.downloadRecorder.recordStart(appInfo.appId, appRef);
                            break;
                        case -2:
                            if (record.mDownloadId < 0) {
                                Log.e(DownloadInstallHandler.LOG_TAG, "download id less than 0 for download finished app: " + record.mAppId);
                            } else {
                                String path = getLocalFilename(record.mDownloadId);
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    manager.appInfos.put(appId, errorInfo);
                                    manager.putRefInfo(appInfo, appRef);
                                    manager.downloadRecorder.recordStart(appInfo.appId, appRef);
                                    // The file already exists, so this goes straight to install
                                    // without downloading again.
                                    manager.installHandler.installDownloaded(record.mAppId, record.mDownloadId, path);
                                }
                            }
                            break;
                        case -1:
                            scheduleInstall(appInfo, appRef);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs after the whole loop so a single progress refresh covers every restored download.
        manager.progressHandler.scheduleRefresh();
    }

    public void scheduleInstall(AppInfo appInfo, RefInfo ref) {
        post(new SaveRecordRunnable(this, appInfo, ref));
    }

    public void markCancelled(AppInfo appInfo) {
        // The ref is read before removeApp and then passed to recordResult, so the result keeps
        // the ref whatever removeApp clears.
        RefInfo downloadRef = (RefInfo) manager.refInfos.get(appInfo);
        manager.removeApp(appInfo.appId);
        manager.downloadRecorder.recordResult(appInfo.appId, 3, downloadRef);
    }

    final void startDownload(AppInfo appInfo, RefInfo ref) {
        // Runs on the manager's urlFetcher executor, keeping the network fetch off this handler's
        // looper.
        manager.urlFetcher.execute(new DownloadInstallTask(this, appInfo, ref));
    }

    final boolean isInstalled(AppInfo appInfo) {
        if (appInfo == null || LocalAppManager.getInstance().getInstalledApp(appInfo.packageName) == null) {
            return false;
        }
        return true;
    }

    /**
     * True only when the download has a backup path, the package is installed with a source dir,
     * and the long preference stored under the package name differs from the app's versionCode.
     * For example, a stored 120 against versionCode 121 gives true, and 121 against 121 gives
     * false.
     */
    private boolean isUpdateNeeded(AppInfo appInfo, DownloadInfo downloadInfo) {
        LocalPackageInfo installedApp = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
        if (TextUtils.isEmpty(downloadInfo.mBackupPath) || appInfo == null || installedApp == null || TextUtils.isEmpty(installedApp.sourceDir) || MarketUtils.getLongPref(installedApp.packageName) == appInfo.versionCode) {
            return false;
        }
        return true;
    }

    /**
     * Builds the download-info request for an app and returns the parsed reply, or null when the
     * request does not return OK. A "baidu-" app id needs no request: its DownloadInfo carries
     * only appInfo.localPath, with every other text field empty and flags 0.
     */
    final DownloadInfo fetchDownloadInfo(AppInfo appInfo, RefInfo ref) {
        SignedConnection2 signedConnection2;
        if (appInfo.appId.startsWith("baidu-")) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.mHost = "";
            downloadInfo.mPath = appInfo.localPath;
            downloadInfo.mFlags = 0;
            downloadInfo.mHash = "";
            downloadInfo.mSignature = "";
            downloadInfo.mBackupPath = "";
            downloadInfo.mFileName = "";
            return downloadInfo;
        }
        String str;
        if (appInfo.appId.startsWith("sys-")) {
            str = appInfo.appId;
            // The prefix is stripped for the system URL, so "sys-123" is sent as "123".
            signedConnection2 = new SignedConnection2(ApiUrls.systemAppDownloadUrl, str.substring("sys-".length()));
        } else {
            signedConnection2 = new SignedConnection2(ApiUrls.downloadUrl, appInfo.appId);
        }
        signedConnection2.setNeedBaseParams(true);
        RequestParams params = new RequestParams(Objects.requireNonNull(signedConnection2));
        // Reports the current network type as "wifi" or "data".
        params.putString("net", MarketUtils.isWifiConnected() ? "wifi" : "data");
        LocalPackageInfo installedApp = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
        if (installedApp != null) {
            params.putString("versionCode", String.valueOf(installedApp.versionCode));
            params.putString("versionName", installedApp.versionName);
            // The old APK hash is sent only for non-system apps whose installed copy has a source
            // dir to hash.
            if (!(appInfo.appId.startsWith("sys-") || TextUtils.isEmpty(installedApp.sourceDir))) {
                params.putString("oldApkHash", installedApp.getMd5());
            }
        }
        // The ref and its position are sent only when a non-empty ref is given.
        if (!(ref == null || TextUtils.isEmpty(ref.ref))) {
            params.putString("ref", ref.ref);
            params.putString("refPosition", ref.refPosition + "");
        }
        if (signedConnection2.request() == Connection.NetworkError.OK) {
            return MarketDataParser.parseDownload(signedConnection2.getResponse());
        }
        return null;
    }

    /**
     * Returns the download id from the manager's download manager, or -1 when the storage
     * condition fails or the request throws IllegalArgumentException. Apps with an auto-download
     * ref get the auto_notification_title string, built around the display name, as their title.
     */
    private long enqueueDownload(String url, AppInfo appInfo) {
        Uri uri = Uri.parse(url);
        try {
            MiuiDownloadManager$Request request = new MiuiDownloadManager$Request(uri);
            request.setMimeType("application/vnd.android.package-archive");
            String displayName = appInfo.displayName;
            if (manager.isAutoDownloadRef(appInfo, (RefInfo) manager.refInfos.get(appInfo))) {
                displayName = manager.mContext.getString(R.string.auto_notification_title, new Object[]{appInfo.displayName});
            }
            request.setTitle(displayName);
            if (MarketUtils.isExternalStorageAvailable(true) || DeviceInfo.isHoneycombOrLater()) {
                // The url variable is reused for the destination file path from here on.
                url = getDownloadPath(appInfo);
                // With no usable download directory, no destination is set and the download
                // manager chooses where the file goes.
                if (url != null) {
                    request.setDestinationUri(Uri.parse("file://" + url));
                }
                if (manager.isUpdatingAutoDownload(appInfo) || MarketUtils.isDownloadWifiOnly()) {
                    // Applied when the app is an updating auto download or the user set wifi-only
                    // downloads.
                    request.setAllowedNetworkTypes(2);
                }
                return manager.mDownloadManager.enqueue(request);
            }
            return -1;
        } catch (IllegalArgumentException e) {
            Log.e(DownloadInstallHandler.LOG_TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * Gives "<download dir>/<packageName>.apk", or null when the directory is missing; for example
     * "/sdcard/dl" and "com.foo" give "/sdcard/dl/com.foo.apk".
     */
    private String getDownloadPath(AppInfo appInfo) {
        File downloadDir = MarketUtils.getDownloadDir();
        if (downloadDir == null || !downloadDir.exists()) {
            return null;
        }
        return downloadDir + "/" + appInfo.packageName + ".apk";
    }

    final void scheduleCancel(long downloadId) {
        post(new DownloadFinishTask(this, downloadId));
    }

    /**
     * Looks up the file a download was saved to and returns null when the cursor is null or has no
     * row for the id.
     */
    final String getLocalFilename(long downloadId) {
        String str = null;
        MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.mDownloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Honeycomb and later read the "local_filename" column; older devices read
                    // "local_uri" and keep only its path part.
                    if (DeviceInfo.isHoneycombOrLater()) {
                        str = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
                    } else {
                        String string = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                        if (!TextUtils.isEmpty(string)) {
                            str = Uri.parse(string).getPath();
                        }
                    }
                }
            } catch (Throwable th) {
                // Closes the cursor before rethrowing so a failed read does not leave it open; the
                // normal path closes it below.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw th;
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        return str;
    }

    /**
     * Returns the "status" column for the download, or -1 when the cursor is null or has no row;
     * the cursor is closed on both the normal and the failing path.
     */
    final int getDownloadStatus(long downloadId) {
        MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
        query.setFilterById(downloadId);
        int i = -1;
        Cursor cursor = manager.mDownloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    i = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                }
            } catch (Throwable th) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw th;
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        return i;
    }

    /**
     * Packages with an empty name are ignored; otherwise the app is removed and the failure is
     * recorded with the given reason and the app's ref.
     */
    final void onConnectFailed(String packageName, int reason) {
        if (!TextUtils.isEmpty(packageName)) {
            Log.e(DownloadInstallHandler.LOG_TAG, "Download/install App " + packageName + " fails : connect");
            RefInfo downloadRef = (RefInfo) manager.refInfos.get(AppInfo.findByPackage(packageName));
            manager.removeApp(packageName);
            manager.downloadRecorder.recordResult(packageName, reason, downloadRef);
        }
    }

    /**
     * Ignores negative download ids and empty package names; the ref is read before the download
     * and app are removed so the result can still carry it.
     */
    final void onRemoved(String packageName, long downloadId, int reason) {
        if (downloadId >= 0 && !TextUtils.isEmpty(packageName)) {
            if (MarketUtils.DEBUG) {
                Log.d(DownloadInstallHandler.LOG_TAG, "App " + packageName + " is removed from download list");
            }
            RefInfo downloadRef = (RefInfo) manager.refInfos.get(AppInfo.findByPackage(packageName));
            manager.removeDownload(downloadId);
            manager.removeApp(packageName);
            manager.downloadRecorder.recordResult(packageName, reason, downloadRef);
        }
    }

    /**
     * Negative download ids are ignored. A stored record with a negative id is taken as an illegal
     * state and is only logged.
     */
    final void markDownloadFinished(String packageName, long downloadId, String file) {
        if (downloadId < 0) {
            return;
        }
        DownloadRecord record = DownloadRecord.getByAppId(packageName);
        if (record.mDownloadId < 0) {
            if (MarketUtils.DEBUG) {
                Log.d(DownloadInstallHandler.LOG_TAG, "Download State illegal for appId: " + packageName);
            }
            return;
        }
        record.mState = -2;
        // The record is saved as -2 before the install starts, so if the process restarts
        // restoreDownloads can still install the existing file.
        record.save();
        if (MarketUtils.DEBUG) {
            Log.d(DownloadInstallHandler.LOG_TAG, "App " + packageName + " is removed from download list");
        }
        manager.installHandler.installDownloaded(packageName, downloadId, file);
    }
}
