/*
 * Package listener that acts when a package is removed. It takes the file path waiting in
 * pendingPackages for this app, starts the package installer if that file still exists, and then
 * unregisters itself. With a null appInfo it does nothing and stays registered.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import com.xiaomi.market.model.AppInfo;

import java.io.File;

class InstallCompleteListener implements PackageEventListener {
    final AppInfo appInfo;
    final InstallHandler task;

    InstallCompleteListener(InstallHandler task, AppInfo appInfo) {
        this.task = task;
        this.appInfo = appInfo;
    }

    @Override
    public void onPackageRemoved(String packageName, int errorCode) {
        if (appInfo != null) {
            // remove consumes the pending path even when the file turns out to be missing.
            String filePath = (String) task.manager.pendingPackages.remove(appInfo.appId);
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                task.startPackageInstaller(appInfo.appId, filePath);
            }
            task.manager.localAppManager.removePackageCallback(this);
        }
    }

    @Override
    public void onPackageInstalled(String packageName, int versionCode) {
    }
}
