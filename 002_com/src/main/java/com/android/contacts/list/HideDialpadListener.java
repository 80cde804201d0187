/*
 * Closes the dialer activity's dialpad on a downward swipe by calling showDialpad with false for
 * both arguments.
 */
package com.android.contacts.list;

import com.android.contacts.dialpad.OnSwipeDownListener;

class HideDialpadListener implements OnSwipeDownListener {
	final TwelveKeyDialerFragment fragment;
	HideDialpadListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwipeDown() {
		this.fragment.activity.showDialpad(false, false);
	}
}
