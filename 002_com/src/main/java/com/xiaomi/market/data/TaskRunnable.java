/*
 * When run, calls ensureCursor on the DownloadObserverHandler it was built with.
 */
package com.xiaomi.market.data;

class TaskRunnable implements Runnable {
    final DownloadObserverHandler owner;

    TaskRunnable(DownloadObserverHandler downloadObserverHandler) {
        this.owner = downloadObserverHandler;
    }

    @Override
    public void run() {
        this.owner.ensureCursor();
    }
}
