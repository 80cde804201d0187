/*
 * Listens to downloads for the update management fragment. A finished download posts a
 * CollectionUpdateRunnable to the UI thread, and start and error events do nothing.
 */
package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.DownloadCallback;

class UiThreadCallback implements DownloadCallback {
    final UpdateManagementFragment fragment;

    UiThreadCallback(UpdateManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.xiaomi.market.data.DownloadCallback
    public void onDownloadFinished(String packageName) {
        Activity activity = this.fragment.getActivity();
        // getActivity returns null when the fragment is not attached, and the finish event is then
        // dropped with no update.
        if (activity != null) {
            activity.runOnUiThread(new CollectionUpdateRunnable(this));
        }
    }

    @Override // com.xiaomi.market.data.DownloadCallback
    public void onDownloadError(String packageName, int status) {
    }

    @Override // com.xiaomi.market.data.DownloadCallback
    public void onDownloadStarted(String packageName) {
    }
}
