/*
 * Decides whether the update-all button should be enabled and applies the result if the button
 * exists.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.AppInfo;

    class UpdateAllEnableRunnable implements Runnable{
        final UpdateAllAppItem updateItem;

        UpdateAllEnableRunnable(UpdateAllAppItem item) {
            updateItem = item;
        }


        public void run() {
            boolean updateAllEnable = false;
            boolean onlyExtras = !updateItem.localUpdateIdsExtra.isEmpty();
            // Any id in localUpdateIdsExtra enables the button at once, without checking
            // localUpdateIds.
            if (onlyExtras) {
                updateAllEnable = true;
            } else {
                // Otherwise the first upgradable app that is not downloading enables it; e.g. with
                // one id downloading and one upgradable and idle, the button is enabled.
                for (String packageName : updateItem.localUpdateIds) {
                    AppInfo appInfo = AppInfo.get(packageName);
                    if (appInfo.isUpgradable()) {
                        if (!DownloadInstallManager.getInstance().isDownloading(appInfo.appId)) {
                            updateAllEnable = true;
                            break;
                        }
                    }
                }
            }

            if(updateItem.updateAllButton != null) {
                updateItem.updateAllButton.setEnabled(updateAllEnable);
            }
        }
    }
