package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.DownloadStateListener;

class ErrorRefreshListener implements DownloadStateListener {
    final UpdateAppsFragment fragment;

    ErrorRefreshListener(UpdateAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String packageName) {
    }

    /**
     * Only failures trigger a refresh; it is posted to the UI thread and skipped when the fragment
     * has no activity.
     */
    @Override
    public void onDownloadFail(String packageName) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ResultRunnable(this));
        }
    }

    @Override
    public void onDownloadProgress(String packageName, int progress) {
    }
}
