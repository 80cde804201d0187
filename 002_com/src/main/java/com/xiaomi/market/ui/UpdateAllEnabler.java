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
        // The button is enabled if otherAppIds is non-empty, or if some appIds entry is upgradable
        // and not yet in the download manager.
        boolean hasOther = !item.otherAppIds.isEmpty();
        boolean hasIncompatible = false;
        if (!hasOther) {
            // Skipped when hasOther already enables the button; the scan stops at the first match.
            for (String packageName : item.appIds) {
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
