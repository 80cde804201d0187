/*
 * Refreshes the owner fragment's download list by passing the download manager's current
 * downloading apps to its adapter.
 */
package com.xiaomi.market.ui;

class DataLoadRunnable implements Runnable {
    final DownloadManagerListener owner;

    DataLoadRunnable(DownloadManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.adapter.updateList(this.owner.fragment.downloadManager.getDownloadingApps());
    }
}
