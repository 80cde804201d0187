/*
 * Saves a search query to the search history content provider as trimmed text with the current
 * time in milliseconds.
 */
package com.xiaomi.market.ui;

import android.content.ContentValues;

import com.xiaomi.market.cache.SearchHistoryUri;

class SearchHistoryWriter implements Runnable {
    final CommonSearchFragment fragment;
    final String queryString;

    SearchHistoryWriter(CommonSearchFragment fragment, String queryString) {
        this.fragment = fragment;
        this.queryString = queryString;
    }

    @Override // java.lang.Runnable
    public void run() {
        ContentValues values = new ContentValues();
        // queryString must not be null, because trim is called on it before any check.
        values.put("query", this.queryString.trim());
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        // Without an activity the write is skipped. update gets no selection, so the provider
        // decides which rows change.
        if (this.fragment.activity != null) {
            this.fragment.activity.getContentResolver().update(SearchHistoryUri.CONTENT_URI, values, null, null);
        }
    }
}
