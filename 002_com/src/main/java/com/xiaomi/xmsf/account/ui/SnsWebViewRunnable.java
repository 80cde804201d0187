/*
 * Runnable that asks its SnsWebViewActivity to refresh its web view when run.
 */
package com.xiaomi.xmsf.account.ui;

class SnsWebViewRunnable implements Runnable {
    final SnsWebViewActivity activity;

    SnsWebViewRunnable(SnsWebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.refreshWebView();
    }
}
