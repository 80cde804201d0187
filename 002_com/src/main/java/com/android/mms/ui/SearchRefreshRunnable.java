/*
 * Refreshes the search adapter unless it is already refreshing, so a delayed post never starts a
 * second concurrent refresh.
 */
package com.android.mms.ui;

class SearchRefreshRunnable implements Runnable {
    final SearchFragment fragment;

    SearchRefreshRunnable(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    public void run() {
        if (!this.fragment.adapter.isRefreshing()) {
            this.fragment.adapter.refresh();
        }
    }
}
