package com.xiaomi.market.ui;

class SearchRunnable implements Runnable {
    final CommonSearchFragment fragment;

    SearchRunnable(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The next result page loads only when no search is running and the fragment is not closing.
        if (!this.fragment.mIsSearching && !this.fragment.isRemoving()) {
            this.fragment.loadNextPage();
        }
    }
}
