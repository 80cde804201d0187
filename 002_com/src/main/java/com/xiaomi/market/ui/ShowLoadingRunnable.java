/*
 * Switches the search screen to its hint state: hint list shown, results list and empty view
 * hidden.
 */
package com.xiaomi.market.ui;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final CommonSearchFragment searchFragment;

    ShowLoadingRunnable(CommonSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void run() {
        searchFragment.hintList.setVisibility(View.VISIBLE);
        searchFragment.searchList.setVisibility(View.GONE);
        searchFragment.emptyView.setVisibility(View.GONE);
    }

}
