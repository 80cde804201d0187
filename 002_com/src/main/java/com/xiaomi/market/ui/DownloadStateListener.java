package com.xiaomi.market.ui;

import com.xiaomi.market.account.auth.StatusCallback;

/**
 * Success and failure both just refresh the fragment's state; the callback arguments are ignored.
 */
class DownloadStateListener implements StatusCallback {
    final LoadingContentFragment fragment;

    DownloadStateListener(LoadingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String first, String second, String third) {
        this.fragment.updateState();
    }

    @Override
    public void onFailure(int code) {
        this.fragment.updateState();
    }
}
