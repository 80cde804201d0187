/*
 * On confirmation, asks ContactSaveService to delete the fragment's selected call-log entry, then
 * updates the screen and shows a toast.
 */
package com.android.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;

class DeleteCallLogEntryListener implements DialogInterface.OnClickListener {

	final UnknownContactFragment fragment;
	
	DeleteCallLogEntryListener(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent intent = ContactSaveService.createDeleteCallLogIntent(
				fragment.mContext,
				fragment.selectedCallLog.getId());
		fragment.mContext.startService(intent);
		
		// If the deleted entry was the only one, the activity finishes because nothing is left to
		// show. Otherwise the entry is removed from the loaded list and the adapter is refreshed,
		// so the row disappears without a reload.
		if (fragment.contactInfo.getCallLogs().size() == 1) {
			fragment.getActivity().finish();
		} else {
			fragment.contactInfo.getCallLogs().remove(fragment.selectedCallLog);
			fragment.callLogAdapter.notifyDataSetChanged();
		}
		ContactsUtils.showToast(fragment.mContext, fragment.getString(2131494899));
	}

}
