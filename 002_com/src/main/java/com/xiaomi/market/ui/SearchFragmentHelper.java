/*
 * SearchRequest subclass that ties a request to its search fragment. Its keyword list starts as
 * null because the constructor does not set it.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.SearchRequest;

import java.util.ArrayList;

class SearchFragmentHelper extends SearchRequest {
    ArrayList<String> keywords;
    final CommonSearchFragment fragment;

    SearchFragmentHelper(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }
}
