/*
 * Turns installed-package events into status refreshes for cached apps. A single add or remove
 * event refreshes the one matching AppInfo, while content-change and load start and end events
 * walk every installed package from the cache's data manager and refresh each app the cache knows.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.data.LocalAppsCallback;

class ContentChangeListener implements LocalAppsCallback {
    final AppInfoCache appManager;

    ContentChangeListener(AppInfoCache manager) {
        this.appManager = manager;
    }

    @Override
    public void onItemAdded(LocalPackageInfo item) {
        refreshApp(item);
    }

    /**
     * Looks the app up by package name, since LocalPackageInfo holds no appId.
     */
    private void refreshApp(LocalPackageInfo item) {
        String packageName = item.packageName;
        AppInfo appInfo = this.appManager.getAppInfoByPackageName(packageName);
        // Packages with no cached AppInfo are skipped, so an event for an unknown package does
        // nothing.
        if (appInfo != null) {
            appInfo.forceUpdateStatus();
        }
    }

    @Override
    public void onItemRemoved(LocalPackageInfo item) {
        refreshApp(item);
    }

    @Override
    public void onContentChanged() {
        for (LocalPackageInfo item : this.appManager.appDataManager.getInstalledApps()) {
            refreshApp(item);
        }
    }

    @Override
    public void onLoadStart() {
        for (LocalPackageInfo pkgInfo : this.appManager.appDataManager.getInstalledApps()) {
            refreshApp(pkgInfo);
        }
    }

    @Override
    public void onLoadEnd() {
        for (LocalPackageInfo pkgInfo : this.appManager.appDataManager.getInstalledApps()) {
            refreshApp(pkgInfo);
        }
    }
}
