package com.android.contacts.list;

import com.android.contacts.dialpad.OnSwipeLeftListener;

import miui.v5.bridge.TabController;

class DialpadTabListener implements OnSwipeLeftListener {
	final TwelveKeyDialerFragment fragment;
	DialpadTabListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwipeLeft() {
		// Only with no filter text does a left swipe select the tab at index 1, and only if the
		// action bar has a tab controller.
		if ((this.fragment.activity != null) && (this.fragment.getFilterText().length() == 0)) {
			TabController localTabController = this.fragment.activity.getMiuiActionBar();
		if (localTabController != null) {
			localTabController.selectTab(localTabController.getTabAt(1));
        }
      }
	}
}
