package com.xiaomi.xmsf.payment;

import android.widget.AbsListView;

/**
 * Loads the next page when scrolling stops while the last list item is on screen.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final BaseListActivity activity;
    private boolean mIsLastItem;

    LoadMoreScrollListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && this.mIsLastItem) {
            this.activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 with 5 visible and 15 in total gives true; an empty list (0 + 0 ==
        // 0) also counts as being at the end.
        this.mIsLastItem = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
