/*
 * Opens the tapped search result through ComposeMessageRouterActivity and marks the fragment as
 * pending refresh.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Header rows shift positions: with one header, list position 3 is adapter row 2, and a
        // tap on the header gives -1 and is ignored.
        int searchListPosition = position - this.fragment.listView.getHeaderViewsCount();
        if (searchListPosition >= 0) {
            ComposeMessageRouterActivity.openSearchResult(this.fragment.mActivity, this.fragment.adapter.createIntentForPosition(searchListPosition));
            this.fragment.pendingRefresh = true;
        }
    }
}
