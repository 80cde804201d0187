/*
 * Replaces the download list adapter's rows with the apps its download manager reports as
 * downloading.
 */
package com.xiaomi.market.ui;

    class RefreshRunnable implements Runnable {
        final DownloadAppsListener host;

        RefreshRunnable(DownloadAppsListener listener) {
            host = listener;
        }

        @Override
        public void run() {
            host.adapter.updateList(host.adapter.downloadManager.getDownloadingApps());
        }
    }
