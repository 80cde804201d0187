/*
 * Click handler that marks one conversation as expanded in the search adapter and has the adapter
 * redraw its rows.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.data.Conversation;

class AddThreadClickListener implements View.OnClickListener {
	final SearchAdapter adapter;
	final Conversation thread;
	
	AddThreadClickListener(SearchAdapter adapter, Conversation thread) {
		this.adapter = adapter;
		this.thread = thread;
	}
	public void onClick(View v) {
		// expandedItems is emptied whenever a new search result is applied, so an expansion lasts
		// only until the next search.
		adapter.expandedItems.add(thread);
		adapter.notifyDataSetChanged();
	}
}
