/*
 * On click, requeries the festival list's adapter so it reloads its data.
 */
package com.android.mms.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final FestivalSmsList list;
	
	RefreshClickListener(FestivalSmsList list) {
		this.list = list;
	}
	public void onClick(View v) {
		list.adapter.requery();
	}
}
