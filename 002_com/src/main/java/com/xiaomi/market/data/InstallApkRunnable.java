package com.xiaomi.market.data;

import com.xiaomi.market.model.ApkFile;

/**
 * Installs an apk that is already downloaded, on the install thread, as a finished download is
 * installed.
 */
class InstallApkRunnable implements Runnable {
    final DownloadInstallManager manager;
    final ApkFile apkFile;

    InstallApkRunnable(DownloadInstallManager manager, ApkFile apkFile) {
        this.manager = manager;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        manager.installHandler.onInstallRequest(apkFile.appId, apkFile.fileSize, apkFile.filePath);
    }
}
