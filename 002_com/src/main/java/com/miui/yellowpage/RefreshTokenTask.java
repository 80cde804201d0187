package com.miui.yellowpage;

/**
 * The once-a-day limit on OAuth updates is enforced inside refreshOAuthToken, not here.
 */
class RefreshTokenTask implements Runnable {
    final LoginCallback callback;

    RefreshTokenTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        YellowPageApp.refreshOAuthToken();
    }
}
