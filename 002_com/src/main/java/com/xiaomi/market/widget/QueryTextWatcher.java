package com.xiaomi.market.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search box's text to the search view.
 */
class QueryTextWatcher implements TextWatcher {
    final SearchView2 searchView;

    QueryTextWatcher(SearchView2 searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchView.onTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
