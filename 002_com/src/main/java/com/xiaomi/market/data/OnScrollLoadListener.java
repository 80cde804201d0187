/*
 * Scroll listener that runs its callback on every scroll event while the list is near its end, and
 * ignores changes of scroll state.
 */
package com.xiaomi.market.data;

import android.widget.AbsListView;

public class OnScrollLoadListener implements AbsListView.OnScrollListener {
    private Runnable mCallback;
    private boolean nearEnd;

    public OnScrollLoadListener(Runnable callback) {
        mCallback = callback;
        nearEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Near the end means the visible window reaches within half a screen of the total, e.g. 20
        // items, 10 visible, first 5: 20 - 5 <= 15 holds.
        nearEnd = totalItemCount > visibleItemCount
                && totalItemCount - visibleItemCount / 2 <= firstVisibleItem + visibleItemCount;
        if (nearEnd && mCallback != null) {
            mCallback.run();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
