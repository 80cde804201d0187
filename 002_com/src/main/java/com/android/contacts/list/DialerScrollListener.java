/*
 * Reacts to scrolling of the dialer's call-log list. It shows a floating yellow-page header with a
 * count once the list has scrolled past its header rows. It closes the dialpad when the user
 * starts dragging, and it pauses the call-log controller during a fling.
 */
package com.android.contacts.list;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class DialerScrollListener implements AbsListView.OnScrollListener {
	final TwelveKeyDialerFragment fragment;
	DialerScrollListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        if (paramInt3 > 0) {
          int headerCount = this.fragment.callLogAdapter.getHeaderCount();
          View view = this.fragment.mList.getChildAt(0);
          boolean bool = false;
          // bool is true when the list has no header rows and sits exactly at its top; in that
          // case the floating header stays hidden.
          if ((headerCount == 0) && (paramInt1 == 0) && (view.getTop() >= 0)) {
              bool = true;
          }
          if ((headerCount >= 0) && (headerCount <= paramInt1) && (!bool)) {
            this.fragment.yellowPageHeader.setVisibility(View.VISIBLE);
            // The count shown is the adapter's count minus the header rows and one more row.
            this.fragment.yellowPageCount.setText(String.valueOf(this.fragment.callLogAdapter.getCount() - headerCount - 1));
        } else {
          this.fragment.yellowPageHeader.setVisibility(View.GONE);
        }
        } else {
            this.fragment.yellowPageHeader.setVisibility(View.GONE);
        }
        return;
      }

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		// State 1 is the start of a touch scroll.
		if ((paramInt == 1) && (this.fragment.activity.isDialpadShown())) {
			Log.v("TwelveKeyDialer", "onScrollStateChanged: close dialpad");
			this.fragment.activity.showDialpad(false, false);
		}
	    // State 2 is a fling. Any other state resumes the controller with the fragment's
	    // telocation setting.
	    if (paramInt == 2) {
	      this.fragment.callLogController.pause();
	    } else {
	      this.fragment.callLogController.resume(this.fragment.telocationEnabled);
	    }
	}
}
