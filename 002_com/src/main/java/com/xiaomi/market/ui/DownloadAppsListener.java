/*
 * Repaints the download list when a download finishes stage 3: a progress callback reporting state
 * 3 posts a RefreshRunnable on the adapter's mHandler. Other progress states and state-change
 * callbacks are ignored.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.data.DownloadStatusListener;

class DownloadAppsListener implements DownloadStatusListener {
    final DownloadAppsAdapter adapter;

    DownloadAppsListener(DownloadAppsAdapter downloadAppsAdapter) {
        adapter = downloadAppsAdapter;
    }

    @Override
    public void onStateChanged(String packageName, DownloadInfo downloadInfo) {
    }

    @Override
    public void onProgress(String packageName, int downloadState,
                           int progress) {
        if (downloadState == 3) {
            adapter.mHandler.post(new RefreshRunnable(this));
        }
    }
}
