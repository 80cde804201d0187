/*
 * Hides the dialer's dialpad when the list selection changes while the dialpad is showing.
 * Clearing the selection does nothing.
 */
package com.android.contacts.list;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DialerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final TwelveKeyDialerFragment fragment;
	DialerItemSelectedListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Checked first, so showDialpad is called only to close a pad that is open.
		if (fragment.activity.isDialpadShown()) {
			Log.v("TwelveKeyDialer", "onItemSelected: close dialpad");
			fragment.activity.showDialpad(false, false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {}
}
