/*
 * Search request that also carries a keyword list and a reference to the owning search fragment.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.SearchRequest;

import java.util.ArrayList;

class SearchKeywordsHolder extends SearchRequest {
    ArrayList<String> keywords;
    final CommonSearchFragment fragment;

    SearchKeywordsHolder(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }
}
