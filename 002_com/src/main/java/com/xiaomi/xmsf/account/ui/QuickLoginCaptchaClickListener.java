/*
 * Starts QuickLoginActivity's captcha task on click, but only when its mCaptchaUrl is non-null;
 * otherwise the click does nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class QuickLoginCaptchaClickListener implements View.OnClickListener {
    final QuickLoginActivity activity;

    QuickLoginCaptchaClickListener(QuickLoginActivity quickLoginActivity) {
        this.activity = quickLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.mCaptchaUrl != null) {
            this.activity.startCaptchaTask();
        }
    }
}
