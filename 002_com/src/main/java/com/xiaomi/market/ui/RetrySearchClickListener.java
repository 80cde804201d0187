/*
 * Reruns the fragment's current query when the retry control is tapped.
 */
package com.xiaomi.market.ui;

import android.view.View;

class RetrySearchClickListener implements View.OnClickListener {

    final CommonSearchFragment searchFragment;

    RetrySearchClickListener(CommonSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.searchInBackground(searchFragment.getSearchQuery());
        // Both calls read the query as it stands at click time; searchInBackground is started
        // first, then search is called for the same text.
        searchFragment.search(searchFragment.getSearchQuery(), null, true);
    }


}
