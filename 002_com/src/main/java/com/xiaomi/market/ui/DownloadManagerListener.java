/*
 * Relays download events to DownloadManagerFragment. Error, start and finish events each call
 * refreshUi, which posts DataLoadRunnable to the UI thread only while fragment.activity is set, so
 * events arriving while it is null are dropped.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadCallback;

class DownloadManagerListener implements DownloadCallback {
    final DownloadManagerFragment fragment;
    DownloadManagerListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadError(String packageName, int progress) {
        refreshUi();
    }

    @Override
    public void onDownloadStarted(String packageName) {
        refreshUi();
    }

    @Override
    public void onDownloadFinished(String packageName) {
        refreshUi();
    }

    public void refreshUi() {
        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new DataLoadRunnable(this));
        }
    }
}
