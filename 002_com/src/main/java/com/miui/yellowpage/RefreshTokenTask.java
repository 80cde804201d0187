/*
 * Runnable whose run only delegates to YellowPageApp.refreshTokenIfNeeded, with no checks of its
 * own.
 */
package com.miui.yellowpage;

class RefreshTokenTask implements Runnable {
    final AccountListener callback;

    RefreshTokenTask(AccountListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        YellowPageApp.refreshTokenIfNeeded();
    }
}
