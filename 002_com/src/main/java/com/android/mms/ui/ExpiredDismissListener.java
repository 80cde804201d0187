/*
 * On click, calls resendItems(false) and closes the activity without calling resendSelected.
 */
package com.android.mms.ui;

import android.view.View;

// ExpiredDismissListener 过期短信放弃重发时点击的监听器
class ExpiredDismissListener implements View.OnClickListener {
	final TimedMessageExpiredActivity activity;

	ExpiredDismissListener(TimedMessageExpiredActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resendItems(false);
		activity.finish();
		return;
	}
}
