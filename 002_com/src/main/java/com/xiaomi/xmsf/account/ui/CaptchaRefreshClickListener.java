/*
 * Restarts the host's captcha task on click, but only while the host holds a captcha URL; with a
 * null URL the click is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class CaptchaRefreshClickListener implements View.OnClickListener {
    final LoginInputFragment host;

    CaptchaRefreshClickListener(LoginInputFragment loginInputFragment) {
        this.host = loginInputFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.host.mCaptchaUrl != null) {
            this.host.startCaptchaTask();
        }
    }
}
