/*
 * Checks a finished download before it goes to the installer. It resolves the package name,
 * failing with code 13 if there is none, sets progress state 5, and reads the ApiError stored for
 * the app. When that entry's errorCode is 1, a full APK is first built from the download with
 * createPatchedApk. The file's MD5 is then compared with the stored message: on a match, or when
 * no hash is expected, the APK is registered and installation is requested.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;

import java.io.File;

class DownloadVerifyTask implements Runnable {
    final String appId;
    final long downloadId;
    final String filePath;
    final InstallHandler task;

    DownloadVerifyTask(InstallHandler installHandler, String appId, long downloadId, String filePath) {
        task = installHandler;
        this.appId = appId;
        this.downloadId = downloadId;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        String packageName;
        AppInfo appInfo = AppInfo.get(appId);
        if (appInfo != null) {
            packageName = appInfo.packageName;
        } else {
            packageName = null;
        }
        if (TextUtils.isEmpty(packageName)) {
            task.finishInstall(appId, downloadId, 13);
            return;
        }
        task.manager.progressHandler.notifyState(appId, 5);
        String filePath = this.filePath;
        ApiError apiError = (ApiError) task.manager.appInfos.get(appId);
        if (apiError != null) {
            if (1 == apiError.errorCode) {
                // The patched output replaces filePath, so the hash check and the install both use
                // the rebuilt APK.
                filePath = task.createPatchedApk(packageName, this.filePath, apiError.details);
                if (TextUtils.isEmpty(filePath)) {
                    // A failed patch ends the install with code 12 and calls markInstalled for the
                    // package.
                    task.finishInstall(appId, downloadId, 12);
                    task.markInstalled(packageName);
                    return;
                }
            }
            // An empty expected hash skips verification entirely.
            if (TextUtils.isEmpty(apiError.message) || TextUtils.equals(Base64Utils.encodeMD5(new File(filePath)), apiError.message)) {
                ApkFile apkFile = new ApkFile();
                apkFile.appId = appId;
                apkFile.filePath = filePath;
                apkFile.mVersionCode = appInfo.versionCode;
                apkFile.fileSize = downloadId;
                ApkFile.addApkFile(apkFile);
                task.onInstallRequest(appId, downloadId, filePath);
                return;
            }
            // A hash mismatch ends with 12 plus markInstalled for a patched file, or with 5 for a
            // full download.
            if (1 == apiError.errorCode) {
                task.finishInstall(appId, downloadId, 12);
                task.markInstalled(packageName);
                return;
            }
            task.finishInstall(appId, downloadId, 5);
        }
    }
}
