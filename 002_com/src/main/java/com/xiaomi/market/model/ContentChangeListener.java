package com.xiaomi.market.model;

import com.xiaomi.market.data.LocalAppsListener;

/**
 * Keeps each cached AppInfo's local state in step with package changes. Packages with no matching
 * AppInfo are skipped.
 */
class ContentChangeListener implements LocalAppsListener {
    final AppInfoCache appManager;

    ContentChangeListener(AppInfoCache manager) {
        this.appManager = manager;
    }

    @Override
    public void onItemAdded(LocalAppInfo item) {
        refreshApp(item);
    }

    /**
     * Looks the app up by package name, since LocalAppInfo holds no appId.
     */
    private void refreshApp(LocalAppInfo item) {
        String packageName = item.packageName;
        AppInfo appInfo = this.appManager.getAppInfoByPackageName(packageName);
        if (appInfo != null) {
            appInfo.refreshLocalState();
        }
    }

    @Override
    public void onItemRemoved(LocalAppInfo item) {
        refreshApp(item);
    }

    @Override
    public void onContentChanged() {
        for (LocalAppInfo item : this.appManager.appDataManager.getInstalledApps()) {
            refreshApp(item);
        }
    }

    @Override
    public void onLoadStarted() {
        // When loading starts, only the cached list is walked. The installed list is walked when
        // loading finishes and on content changes.
        for (LocalAppInfo pkgInfo : this.appManager.appDataManager.getCachedApps()) {
            refreshApp(pkgInfo);
        }
    }

    @Override
    public void onLoadFinished() {
        for (LocalAppInfo pkgInfo : this.appManager.appDataManager.getInstalledApps()) {
            refreshApp(pkgInfo);
        }
    }
}
