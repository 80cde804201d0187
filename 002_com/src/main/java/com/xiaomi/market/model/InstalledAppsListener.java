/*
 * Keeps cached AppInfo entries in step with the installed-app list: on each load or change
 * callback it looks up the affected packages in the cache and forces their status to refresh. Load
 * start walks all installed apps from the data manager, while content changes and load end walk
 * the installed-apps list. Added and removed items refresh just that one package, and packages not
 * in the cache are skipped.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.data.LocalAppsCallback;

class InstalledAppsListener implements LocalAppsCallback {
    final AppInfoCache mRepo;

    InstalledAppsListener(AppInfoCache repo) {
        mRepo = repo;
    }

    @Override
    public void onLoadStart() {
        for (LocalPackageInfo info : mRepo.appDataManager.getAllInstalledApps()) {
            refreshInfo(info);
        }
    }

    @Override
    public void onContentChanged() {
        for (LocalPackageInfo info : mRepo.appDataManager.getInstalledApps()) {
            refreshInfo(info);
        }
    }

    @Override
    public void onItemAdded(LocalPackageInfo item) {
        refreshInfo(item);
    }

    @Override
    public void onLoadEnd() {
        for (LocalPackageInfo info : mRepo.appDataManager.getInstalledApps()) {
            refreshInfo(info);
        }
    }

    @Override
    public void onItemRemoved(LocalPackageInfo item) {
        refreshInfo(item);
    }

    private void refreshInfo(LocalPackageInfo item) {
        String packageName = item.packageName;
        AppInfo info = mRepo.getAppInfoByPackageName(packageName);
        if (info != null) {
            info.forceUpdateStatus();
        }
    }
}
