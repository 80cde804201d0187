/*
 * Passes each data-set change it observes to the given ContactListAdapter, so that adapter redraws
 * whenever the observed source changes.
 */
package com.android.contacts.list;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
	final ContactListAdapter adapter;
	
	AdapterChangeObserver(ContactListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onChanged() {
		this.adapter.notifyDataSetChanged();
	}
}
