/*
 * Saves the long-pressed row's name text as the fragment's context-menu title, but only for
 * ContactListItemView rows. Other views leave the previous title in place.
 */
package com.android.contacts.list;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	final ContactListFragment fragment;

	ContactItemLongClickListener(ContactListFragment contactlistfragment) {
		fragment = contactlistfragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		if (view instanceof ContactListItemView) {
			ContactListItemView contactlistitemview = (ContactListItemView) view;
			fragment.contextMenuTitle = contactlistitemview.getNameTextView()
					.getText().toString();
		}
		// Returning false leaves the press unhandled, so the list goes on to open the context
		// menu.
		return false;
	}
}
