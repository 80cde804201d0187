/*
 * Starts the download and install of one app: it sets the app status, fetches download info,
 * checks free space, picks an install mode and URL, enqueues the download and records it. Each
 * failed step calls onConnectFailed with its own code and stops there. On success the download id
 * goes into the DownloadRecord, into appDownloadInfos and into the id-to-app map that
 * DownloadFinishTask reads when the download ends.
 */
package com.xiaomi.market.data;

import android.util.Log;

import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.DownloadInfo;
import com.xiaomi.market.model.ErrorInfo;
import com.xiaomi.market.model.RefInfo;

class DownloadInstallTask implements Runnable {
  final DownloadInstallHandler manager;
  final AppInfo appInfo;
  final RefInfo installCallback;

  DownloadInstallTask(DownloadInstallHandler downManager, AppInfo appInfo, RefInfo installCallback) {
    this.manager = downManager;
    this.appInfo = appInfo;
    this.installCallback = installCallback;
  }

  public void run() {
    if (MarketUtils.DEBUG) Log.d("MarketDownloadInstallManager", "Download/install app " + this.appInfo.appId + " starts");
    // The status is set to 1 before any download info is fetched, so it is already set when an
    // early failure is reported.
    this.manager.manager.appStatusTracker.setStatus(this.appInfo.appId, 1);
    DownloadInfo downloadInfo = this.manager.fetchDownloadInfo(this.appInfo, this.installCallback);
    if (downloadInfo == null) {
      this.manager.onConnectFailed(this.appInfo.appId, 0);
      return;
    }
    // Download info that comes back with mFlags equal to 1 is reported with code 1 instead of
    // being used.
    if (downloadInfo.mFlags == 1) {
      this.manager.onConnectFailed(this.appInfo.appId, 1);
      return;
    }
    // The space needed is the app size, plus mFileSize when an update is needed; for example, a 20
    // MB app with a 5 MB file needs 25 MB free.
    long size = this.appInfo.size;
    if (DownloadInstallHandler.isUpdateNeeded(this.manager, this.appInfo, downloadInfo)) size += downloadInfo.mFileSize;
    if (!MarketUtils.hasEnoughSpace(size)) {
      this.manager.onConnectFailed(this.appInfo.appId, 17);
      return;
    }
    boolean appInstalled = this.manager.isInstalled(this.appInfo);
    DownloadRecord record = DownloadRecord.getOrCreate(this.appInfo.appId);
    String downloadUrl;
    // Mode 1 uses the backup URL when isUpdateNeeded holds; otherwise an installed app gets mode 2
    // and a new one gets mode 0, and both use the main URL.
    if (DownloadInstallHandler.isUpdateNeeded(this.manager, this.appInfo, downloadInfo)) {
      record.installMode = 1;
      downloadUrl = downloadInfo.getBackupUrl();
    } else if (appInstalled) {
      record.installMode = 2;
      downloadUrl = downloadInfo.getUrl();
    } else {
      record.installMode = 0;
      downloadUrl = downloadInfo.getUrl();
    }
    long downloadId = DownloadInstallHandler.enqueueDownload(this.manager, downloadUrl, this.appInfo);
    if (downloadId < 0) {
      this.manager.onConnectFailed(this.appInfo.appId, 2);
      return;
    }
    // The record is filled and saved with update() only after a non-negative id is returned, so a
    // failed enqueue leaves it untouched apart from installMode.
    record.downloadId = downloadId;
    record.hash = downloadInfo.mHash;
    record.diffHash = downloadInfo.mFileName;
    record.diffSize = downloadInfo.mFileSize;
    record.mState = -3;
    record.update();
    this.manager.manager.downloadIdToAppId.put(downloadId, this.appInfo.appId);
    this.manager.manager.appDownloadInfos.put(this.appInfo.appId, new ErrorInfo(record.installMode, record.hash, record.diffHash, record.diffSize));
    if (MarketUtils.DEBUG)
      Log.d("MarketDownloadInstallManager", "App " + this.appInfo.appId + " is added to download list");
  }
}
