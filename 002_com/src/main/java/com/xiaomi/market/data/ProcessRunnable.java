/*
 * Calls the owning DownloadInstallHandler's restoreDownloads on whichever thread runs it.
 */
package com.xiaomi.market.data;

class ProcessRunnable implements Runnable {
    final DownloadInstallHandler owner;
    ProcessRunnable(DownloadInstallHandler owner) {this.owner = owner;}

    @Override
    public void run() {
        this.owner.restoreDownloads();
    }
}
