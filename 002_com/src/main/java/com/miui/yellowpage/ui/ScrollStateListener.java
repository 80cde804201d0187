/*
 * Scroll listener for the location fragment's list. It calls a_2.N when the list enters a fling
 * and a_2.O for every other scroll state, then passes the event on to ListScrollListener, which
 * holds the runnable given at construction.
 */
package com.miui.yellowpage.ui;

import android.widget.AbsListView;

import com.miui.yellowpage.widget.ListScrollListener;

import miui.provider.yellowpage.a_2;

class ScrollStateListener extends ListScrollListener {
    final LocationFragment owner;

    public ScrollStateListener(LocationFragment locationFragment, Runnable runnable) {
        super(runnable);
        this.owner = locationFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 2 is SCROLL_STATE_FLING
        if (scrollState == 2) {
            a_2.N(this.owner.mActivity);
        } else {
            a_2.O(this.owner.mActivity);
        }
        // The base class still receives every state change, after the a_2 call.
        super.onScrollStateChanged(view, scrollState);
    }
}
