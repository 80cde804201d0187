/*
 * Passes list item clicks on to FestivalSmsList.onListItemClick with the same position and id, so
 * the list handles them itself.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class FestivalItemClickListener implements AdapterView.OnItemClickListener {
	final FestivalSmsList list;
	
	FestivalItemClickListener(FestivalSmsList list) {
		this.list = list;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast needs the clicked AdapterView to be a ListView; any other type throws
		// ClassCastException.
		list.onListItemClick((ListView) parent, view, position, id);
	}
}
