/*
 * Handles a dialog button. It unchecks both the group's selected entry and the entry given at
 * construction, then has the activity's adapter redraw so the list shows the new state.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class AccountFilterDialogListener implements DialogInterface.OnClickListener {
	final CustomContactListFilterActivity activity;
	final AccountFilterGroup group;
	final CallLogEntry item;
	AccountFilterDialogListener(CustomContactListFilterActivity activity, AccountFilterGroup group, CallLogEntry item) {
		this.activity = activity;
		this.group = group;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.group.setChecked(this.group.selected, false);
		this.group.setChecked(this.item, false);
		this.activity.adapter.notifyDataSetChanged();
	}
}
