/*
 * Runs the owning status handler's registerObserver when posted; it holds no other state.
 */
package com.xiaomi.market.data;

class OwnerRefreshRunnable implements Runnable {
    final DownloadStatusHandler mOwner;

    OwnerRefreshRunnable(DownloadStatusHandler downloadStatusHandler) {
        this.mOwner = downloadStatusHandler;
    }

    @Override
    public void run() {
        this.mOwner.registerObserver();
    }
}
