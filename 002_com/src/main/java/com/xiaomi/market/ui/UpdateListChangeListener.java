package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadStateListener;

/**
 * Refreshes the update-all summary on download start, success or failure, but only for packages in
 * either list.
 */
class UpdateListChangeListener implements DownloadStateListener {

    final UpdateAllAppItem item;

    UpdateListChangeListener(UpdateAllAppItem owner) {
        item = owner;
    }

    @Override
    public void onDownloadStart(String packageName) {
        if (item.appIds.contains(packageName) || item.otherAppIds.contains(packageName)) {
            item.updateSummary();
        }
    }

    @Override
    public void onDownloadSuccess(String packageName) {
        if (item.appIds.contains(packageName) || item.otherAppIds.contains(packageName)) {
            item.updateSummary();
        }
    }

    @Override
    public void onDownloadFail(String packageName, int installType) {
        if (item.appIds.contains(packageName) || item.otherAppIds.contains(packageName)) {
            item.updateSummary();
        }
    }
}
