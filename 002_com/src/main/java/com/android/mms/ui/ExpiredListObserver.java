/*
 * Watches the expired-message adapter. When it becomes empty the activity finishes; otherwise the
 * title is refreshed with the current item count.
 */
package com.android.mms.ui;

import android.database.DataSetObserver;

import com.miui.selterix.R;

// ExpiredListObserver 过期短信列表监听器
class ExpiredListObserver extends DataSetObserver {
	final TimedMessageExpiredActivity activity;
	
	ExpiredListObserver(TimedMessageExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		if (activity.adapter.getCount() == 0) {
			activity.finish();
			return;
		}
		activity.mTitleView.setText(activity.getString(R.string.timed_message_expired_title, activity.adapter.getCount()));
	}
}
