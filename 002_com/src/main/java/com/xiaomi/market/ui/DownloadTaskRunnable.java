/*
 * Reloads the icon of the owning listener's download task item from that item's current app info.
 */
package com.xiaomi.market.ui;

class DownloadTaskRunnable implements Runnable {
    final DownloadTaskItemListener owner;

    DownloadTaskRunnable(DownloadTaskItemListener owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.downloadTaskItem.loadIcon(this.owner.downloadTaskItem.appInfo);
    }
}
