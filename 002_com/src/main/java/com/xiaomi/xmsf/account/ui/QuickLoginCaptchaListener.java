/*
 * Starts the quick-login activity's captcha task on click, but only when a captcha URL has been
 * set.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class QuickLoginCaptchaListener implements View.OnClickListener {
	
	final QuickLoginActivity activity;
	
	QuickLoginCaptchaListener(QuickLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.mCaptchaUrl != null) {
			activity.startCaptchaTask();
		}
	}

}
