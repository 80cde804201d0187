package com.android.contacts.list;

import android.view.View;

import com.android.contacts.util.ContactSharingUtils;

class ContactClickListener implements View.OnClickListener {
	final ContactListFragment fragment;

	ContactClickListener(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Any click opens the account filter on the fragment's current filter; the clicked view is ignored.
		ContactSharingUtils.startAccountFilterActivity(this.fragment, 1, this.fragment.getCurrentFilter());
	}
}
