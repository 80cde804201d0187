package com.xiaomi.market.data;

import android.text.TextUtils;

import com.xiaomi.market.model.AppInfo;

import java.io.File;

class PackageInstallCallback implements PackageEventListener {
    final AppInstallHandler owner;
    final AppInfo appInfo;
    PackageInstallCallback(AppInstallHandler owner, AppInfo info) {
        this.owner = owner;
        this.appInfo = info;
    }

    @Override
    public void onPackageRemoved(String packageName, int percent) {
    }

    @Override
    public void onPackageInstalled(String packageName, int success) {
        if (appInfo != null) {
            String path = this.owner.mController.packageNames.remove(appInfo.appId);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                this.owner.installFromFile(appInfo.appId, path);
            }
            this.owner.mController.localAppManager.removePackageCallback(this);
        }
    }
}
