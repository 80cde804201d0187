/*
 * When run, calls the host fragment's submitLogin and does nothing with the captcha itself.
 */
package com.xiaomi.xmsf.account.ui;

class CaptchaRefreshRunnable implements Runnable {
    final LoginInputFragment host;

    CaptchaRefreshRunnable(LoginInputFragment loginInputFragment) {
        this.host = loginInputFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.submitLogin();
    }
}
