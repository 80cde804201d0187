package com.xiaomi.market.ui;

class SearchResultsTask implements Runnable {
    final CommonSearchFragment fragment;

    SearchResultsTask(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Shows the result list and hides both the hints and the empty view (0 is VISIBLE, 8 is
        // GONE).
        this.fragment.searchList.setVisibility(0);
        this.fragment.hintList.setVisibility(8);
        this.fragment.emptyView.setVisibility(8);
    }
}
