/*
 * Any click on the view it is attached to starts the activity's timed-message picker.
 */
package com.android.mms.ui;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
	final MessageEditableActivityBase owner;
	
	ViewClickForwarder(MessageEditableActivityBase activity) {
		this.owner = activity;
	}
	public void onClick(View v) {
		owner.pickTimedMessage();
	}
}
