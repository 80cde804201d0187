/*
 * Runs the current query from the search button, first through searchInBackground and then through
 * search with null and true.
 */
package com.xiaomi.market.ui;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final CommonSearchFragment fragment;

    SearchButtonClickListener(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // getSearchQuery is read again for each call, not stored once.
        fragment.searchInBackground(fragment.getSearchQuery());
        fragment.search(fragment.getSearchQuery(), null, true);
    }
}
