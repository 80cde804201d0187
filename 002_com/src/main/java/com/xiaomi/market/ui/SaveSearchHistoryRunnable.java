/*
 * Records a search query, with the current time, in the search history provider.
 */
package com.xiaomi.market.ui;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.xiaomi.market.device.SearchHistoryUri;

class SaveSearchHistoryRunnable implements Runnable {

    final CommonSearchFragment searchFragment;
    final String queryString;

    SaveSearchHistoryRunnable(CommonSearchFragment fragment, String query) {
        this.searchFragment = fragment;
        this.queryString = query;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        // The query must be non-null; trim turns "  maps " into "maps".
        values.put("query", queryString.trim());
        values.put("date", System.currentTimeMillis());
        if (searchFragment.activity != null) {
            ContentResolver resolver = searchFragment.activity.getContentResolver();
            // Nothing is written once the fragment has no activity; the update passes no
            // selection, so the provider decides which rows change.
            resolver.update(SearchHistoryUri.searchHistoryUri, values, null, null);
        }
    }

}
