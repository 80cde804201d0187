package com.xiaomi.market.ui;

import android.view.View;

class SearchResultsTask implements Runnable {
    final CommonSearchFragment fragment;

    SearchResultsTask(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Fetching hints shows the hint list and hides both the results and the empty view.
        this.fragment.searchList.setVisibility(View.GONE);
        this.fragment.hintList.setVisibility(View.VISIBLE);
        this.fragment.emptyView.setVisibility(View.GONE);
    }
}
