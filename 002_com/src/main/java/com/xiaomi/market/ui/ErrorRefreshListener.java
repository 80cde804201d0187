/*
 * Download callback that reacts only to errors. When a download fails and the fragment still has
 * an activity, the fragment's refresh runs on the UI thread. Start and finish events do nothing.
 */
package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.DownloadCallback;

class ErrorRefreshListener implements DownloadCallback {
    final UpdateAppsFragment fragment;

    ErrorRefreshListener(UpdateAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStarted(String packageName) {
    }

    @Override
    public void onDownloadError(String packageName, int errorCode) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment::refresh);
        }
    }

    @Override
    public void onDownloadFinished(String packageName) {
    }
}
