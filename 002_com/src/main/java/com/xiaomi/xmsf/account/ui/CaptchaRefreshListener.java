/*
 * Reloads the host's captcha on click, but only once a captcha URL is known; otherwise the click
 * is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {
	private final PasswordLoginHost host;
	
	CaptchaRefreshListener(PasswordLoginHost host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if(host.mCaptchaUrl != null) {
			host.reloadCaptcha();
		}
	}
}
