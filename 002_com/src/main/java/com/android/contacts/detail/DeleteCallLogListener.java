/*
 * On confirmation, deletes every call-log entry for the fragment's number through
 * ContactSaveService. The number is passed as a one-element array. It then finishes the activity
 * and shows a completion toast.
 */
package com.android.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

class DeleteCallLogListener implements DialogInterface.OnClickListener {

	final UnknownContactFragment fragment;
	
	DeleteCallLogListener(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The service call takes an array, so the single number is wrapped in one.
		final String[] strings = {fragment.phoneNumber};
		final Intent intent = ContactSaveService.createDeleteCallLogIntent(fragment.mContext, strings);
		fragment.mContext.startService(intent);

		fragment.getActivity().finish();
		ContactsUtils.showToast(fragment.mContext, fragment
				.getString(R.string.toast_finish_delete_call_log));
	}

}
