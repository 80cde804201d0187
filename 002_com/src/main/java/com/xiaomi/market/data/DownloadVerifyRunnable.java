/*
 * Checks a finished download before installing it and reports failures to the owning
 * AppInstallHandler as numeric result codes. run resolves the app's package name, sets progress
 * status 5, and reads the ErrorInfo stored for the app. mCode and mDetail decide whether the file
 * must be patched first. mMessage, when non-empty, must equal the MD5 that Base64Utils computes
 * for the file to install. If the check passes, run saves a PendingDownload record and hands the
 * file to installApp.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.ErrorInfo;
import com.xiaomi.market.model.PendingDownload;
import com.xiaomi.market.device.Base64Utils;

import java.io.File;

class DownloadVerifyRunnable implements Runnable {
    final AppInstallHandler owner;
    final String appId;
    final long downloadId;
    final String filePath;

    DownloadVerifyRunnable(AppInstallHandler owner, String appId, long downloadId, String filePath) {
        this.owner = owner;
        this.appId = appId;
        this.downloadId = downloadId;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        AppInfo info = AppInfo.findByAppId(appId);
        String packageName = (info != null ? info.packageName : null);
        // With no package name, because the app is unknown or the field is empty, run reports code
        // 13 and stops before any status update.
        if (TextUtils.isEmpty(packageName)) {
            this.owner.notifyInstallResult(appId, downloadId, 13);
        } else {
            this.owner.mController.progressHandler.updateStatus(appId, 5);
            ErrorInfo err = this.owner.mController.appInfos.get(appId);
            // If no ErrorInfo is stored for the app, the runnable ends without reporting or
            // installing anything.
            if (err != null) {
                String installFile = filePath;
                // mode 1: the download is a patch that has to be applied first
                if (1 == err.mCode) {
                    installFile = this.owner.applyDeltaPatch(packageName, filePath, err.mDetail);

                    // The download entry is removed as soon as applyDeltaPatch returns, whether or
                    // not patching produced a file.
                    this.owner.mController.mDownloadManager.remove(downloadId);
                    if (TextUtils.isEmpty(installFile)) {
                        this.owner.notifyInstallResult(appId, downloadId, 12);
                        this.owner.isAppInstalled(packageName);
                        return;
                    }
                }

                // The hash is checked only when mMessage is non-empty, so an empty value accepts
                // any file. A mismatch on a patched file is reported as 12, the same code as a
                // failed patch; any other mismatch is reported as 5.
                if (!TextUtils.isEmpty(err.mMessage) &&
                        !TextUtils.equals(Base64Utils.encodeMD5(new File(installFile)), err.mMessage)) {

                    if (1 == err.mCode) {
                        this.owner.notifyInstallResult(appId, downloadId, 12);
                        this.owner.isAppInstalled(packageName);
                    } else {
                        this.owner.notifyInstallResult(appId, downloadId, 5);
                    }
                } else {
                    // The record stores installFile, which for a patch is the patched output,
                    // together with the version code from the local AppInfo.
                    PendingDownload pendingDownload = new PendingDownload();
                    pendingDownload.mAppId = appId;
                    pendingDownload.mFilePath = installFile;
                    pendingDownload.mVersionCode = info.versionCode;
                    pendingDownload.mDownloadId = this.downloadId;
                    PendingDownload.saveRecord(pendingDownload);

                    this.owner.installApp(appId, downloadId, installFile);
                }
            }
        }
    }
}
