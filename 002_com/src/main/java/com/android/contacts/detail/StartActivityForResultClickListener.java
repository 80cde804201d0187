/*
 * Opens the note editor for a call-log entry's note through startActivityForResult with request
 * code 10, so the fragment's result handler can tell this result apart.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.calllog.CallLogEntry;

class StartActivityForResultClickListener implements View.OnClickListener {

	final CallLogAdapter2 owner;
	final CallLogEntry callLogEntry;

	StartActivityForResultClickListener(
			CallLogAdapter2 owner,
			CallLogEntry callLogEntry) {
		this.owner = owner;
		this.callLogEntry = callLogEntry;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.startActivityForResult(
				CallNote.getEditNoteIntent(callLogEntry.getNote()),
				10);
	}

}
