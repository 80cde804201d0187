/*
 * onScroll records whether the last row is on screen, and onScrollStateChanged acts on that shared
 * flag once scrolling comes to rest.
 */
package com.xiaomi.xmsf.payment;

import android.widget.AbsListView;

/**
 * Asks the owner for the next page once scrolling stops at the end of the list.
 */
class EndlessScrollListener implements AbsListView.OnScrollListener {
    final BaseRecordActivity owner;
    private boolean mIsLastItem;

    EndlessScrollListener(BaseRecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10 plus 5 visible gives 15, and a total of 15 means the last row
        // shows.
        firstVisibleItem += visibleItemCount;
        boolean isLast;
        if (totalItemCount == firstVisibleItem) {
            isLast = true;
        } else {
            isLast = false;
        }

        this.mIsLastItem = isLast;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state. Each stop at the end calls loadMore again, and nothing here
        // guards against repeats.
        if (scrollState == 0 && this.mIsLastItem) {
            this.owner.loadMore();
        }

    }
}
