package com.xiaomi.market.ui;

class SearchIdleRunnable implements Runnable {

    final CommonSearchFragment searchFragment;

    SearchIdleRunnable(CommonSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void run() {
        // Idle work runs only when no search is in flight and more results may still come: the
        // fragment's searching flag is set once a later page comes back empty.
        if (!searchFragment.mIsSearching && !searchFragment.searching) {
            searchFragment.loadNextPage();
        }
    }

}
