/*
 * Pauses contact loading while the list is flinging and resumes it on any other scroll state, idle
 * or touch scroll, so contact lookups wait until the fling ends.
 */
package com.android.mms.ui;

import android.widget.AbsListView;

import com.android.mms.data.Contact;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final NewMessageActivity activity;

    ScrollStateListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Contact.pauseLoading();
        } else {
            Contact.resumeLoading();
        }
    }
}
