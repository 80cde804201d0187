package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.AppInfo;

class UpdateAllEnabler implements Runnable {
    final UpdateAllAppItem item;

    UpdateAllEnabler(UpdateAllAppItem owner) {
        item = owner;
    }

    @Override
    public void run() {
        // The button is enabled if localUpdateIdsExtra is non-empty, or if some localUpdateIds entry is upgradable
        // and not yet in the download manager.
        boolean hasOther = !item.localUpdateIdsExtra.isEmpty();
        boolean hasIncompatible = false;
        if (!hasOther) {
            // Skipped when hasOther already enables the button; the scan stops at the first match.
            for (String packageName : item.localUpdateIds) {
                AppInfo appInfo = AppInfo.findByPackage(packageName);
                if (appInfo.isUpgradable()
                        && !DownloadInstallManager.getInstance().isDownloading(appInfo.appId)) {
                    hasIncompatible = true;
                    break;
                }
            }
        }
        if (item.updateAllButton != null) {
            item.updateAllButton.setEnabled(hasIncompatible || hasOther);
        }
    }
}
