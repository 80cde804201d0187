/*
 * Forwards query submissions and text changes to the search activity and returns whatever the
 * activity returns.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.QueryListener;

class SearchTextListener implements QueryListener {
    final SearchActivity activity;

    SearchTextListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public boolean onQuerySubmit(String query, String sourceType) {
        return activity.onQuerySubmit(query, sourceType);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return activity.onQueryChange(newText);
    }
}
