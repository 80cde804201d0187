/*
 * Listens for download state changes and forwards only those for the hosting fragment's app to the
 * fragment's handler, wrapped in a status runnable; progress events are ignored.
 */
package com.xiaomi.market.ui;

import android.text.TextUtils;

import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.data.DownloadStatusListener;

class AppStateListener implements DownloadStatusListener {
    final LocationLoadFragment host;

    AppStateListener(LocationLoadFragment locationLoadFragment) {
        host = locationLoadFragment;
    }

    @Override
    public void onProgress(String appId, int current, int total) {
    }

    @Override
    public void onStateChanged(String appId, DownloadInfo downloadInfo) {
        // TextUtils.equals treats two nulls as equal, and a null against a string as unequal.
        if (TextUtils.equals(host.appInfo.appId, appId)) {
            host.mHandler.post(new AppStatusRunnable(this, downloadInfo));
        }
    }
}
