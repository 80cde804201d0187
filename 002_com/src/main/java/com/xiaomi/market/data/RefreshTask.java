/*
 * Runnable that calls restoreDownloads on the given DownloadHandler when run.
 */
package com.xiaomi.market.data;

class RefreshTask implements Runnable {
    final DownloadHandler target;

    RefreshTask(DownloadHandler downloadHandler) {
        this.target = downloadHandler;
    }

    @Override
    public void run() {
        this.target.restoreDownloads();
    }
}
