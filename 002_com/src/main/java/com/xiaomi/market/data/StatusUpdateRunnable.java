/*
 * Carries one key and status into a posted task, which calls updateStatus on the owner with the
 * three remaining arguments set to zero.
 */
package com.xiaomi.market.data;

class StatusUpdateRunnable implements Runnable {
    final DownloadStatusHandler mOwner;
    final String mKey;
    final int status;

    StatusUpdateRunnable(DownloadStatusHandler downloadStatusHandler, String key, int status) {
        this.mOwner = downloadStatusHandler;
        this.mKey = key;
        this.status = status;
    }

    @Override
    public void run() {
        this.mOwner.updateStatus(this.mKey, this.status, 0, 0, 0);
    }
}
