package com.xiaomi.market.ui;

import com.xiaomi.market.widget.QueryListener;

class SearchQueryListener implements QueryListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks are forwarded unchanged to the activity, and its boolean result is returned
     * as is.
     */
    public boolean onQuerySubmit(String paramString1, String paramString2) {
        return this.activity.onQuerySubmit(paramString1, paramString2);
    }

    public boolean onQueryTextChange(String paramString) {
        return this.activity.onQueryChange(paramString);
    }
}
