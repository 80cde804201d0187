/*
 * On click, resends the selected expired messages, calls resendItems(true), then closes the
 * activity.
 */
package com.android.mms.ui;

import android.view.View;

// ExpiredConfirmListener 过期短信对话框确认重发点击时的监听器
class ExpiredConfirmListener implements View.OnClickListener {
	final TimedMessageExpiredActivity activity;
	
	ExpiredConfirmListener(TimedMessageExpiredActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resendSelected();
		activity.resendItems(true);
		activity.finish();
		return;
	}
}
