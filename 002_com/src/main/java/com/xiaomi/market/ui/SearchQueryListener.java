/*
 * Forwards each query submission, with its filter, and each text change to SearchActivity, and
 * returns the activity's answer unchanged, so the activity decides whether each event is handled.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.QueryListener;

class SearchQueryListener implements QueryListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    public boolean onQuerySubmit(String query, String filter) {
        return this.activity.onQuerySubmit(query, filter);
    }

    public boolean onQueryTextChange(String newText) {
        return this.activity.onQueryChange(newText);
    }
}
