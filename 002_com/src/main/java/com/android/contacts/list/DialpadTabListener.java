package com.android.contacts.list;

import com.android.contacts.dialpad.OnSwipeLeftListener;

class DialpadTabListener implements OnSwipeLeftListener {
	final TwelveKeyDialerFragment fragment;
	DialpadTabListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwipeLeft() {
		// Only with no filter text does a left swipe select the tab at index 1.
		if ((this.fragment.activity != null) && (this.fragment.getFilterText().length() == 0)) {
			// PeopleActivity's tab strip is the tab controller: index 1 is the contacts.
			this.fragment.activity.selectTab(1);
      }
	}
}
