/*
 * Moves the search screen from hints to the results list, then sets the empty view and search
 * state. showResults picks the success or error path, and animate controls animation.
 */
package com.xiaomi.market.ui;

import android.view.View;

class ShowResultsRunnable implements Runnable {

    final boolean showResults;
    final boolean animate;

    final CommonSearchFragment searchFragment;

    ShowResultsRunnable(CommonSearchFragment fragment, boolean value1, boolean value2) {
        this.searchFragment = fragment;
        this.showResults = value1;
        this.animate = value2;
    }

    @Override
    public void run() {
        // Posted runnables can fire after the fragment detaches; nothing is touched then.
        if (searchFragment.getActivity() == null) {
            return;
        }

        searchFragment.hintList.setVisibility(View.GONE);
        searchFragment.searchList.setVisibility(View.VISIBLE);
        if (showResults) {
            searchFragment.emptyView.onLoadEnd(animate, true);
            // On success the state update always animates, whatever animate holds.
            searchFragment.updateSearchState(true, true);
        } else {
            searchFragment.emptyView.onLoadError(animate, false, 0);
            searchFragment.updateSearchState(false, animate);
        }
    }
}
