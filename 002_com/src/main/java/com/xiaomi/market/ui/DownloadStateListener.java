/*
 * Refreshes a loading fragment once a login attempt finishes. Success and error are treated the
 * same, both calling updateState.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.account.login.LoginCallback;

class DownloadStateListener implements LoginCallback {
    final LoadingContentFragment fragment;

    DownloadStateListener(LoadingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(String first, String second, String third) {
        // The three login strings are ignored; only the fact that login finished matters here.
        this.fragment.updateState();
    }

    @Override
    public void onLoginError(int code) {
        this.fragment.updateState();
    }
}
