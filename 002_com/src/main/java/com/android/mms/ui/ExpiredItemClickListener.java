/*
 * Keeps a tapped row's checkbox in step with the list view's checked state. It then hands the
 * checked positions to the adapter and shows the checked count on the resend button.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.miui.selterix.R;

// ExpiredItemClickListener 过期短信列表项点击监听器
class ExpiredItemClickListener implements AdapterView.OnItemClickListener {
	final TimedMessageExpiredActivity activity;

	ExpiredItemClickListener(TimedMessageExpiredActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// A position with no adapter entry, or a null row view, is ignored.
		if(activity.adapter.getEntryAt(pos) == null || view == null)
			return;
		CheckBox mCheckBox = (CheckBox)view.findViewById(R.id.timed_checkbox);

		if (activity.listView.isItemChecked(pos)) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
		activity.adapter.setCheckedPositions(activity.listView.getCheckedItemPositions());
		
		// With three checked rows the button reads the title followed by "(3)". With none it shows
		// the bare title.
		int count = activity.listView.getCheckedItemCount();
		String mTitle = activity.getResources().getString(R.string.resent_message);

		if (count == 0) {
			activity.resendButton.setText(mTitle);
		} else {
			activity.resendButton.setText(mTitle + "(" + count + ")");
		}
	}
}
