/*
 * A SearchRequest that also carries a list of apps and the search fragment it belongs to.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.SearchRequest;

import java.util.ArrayList;

class SearchResultsSnapshot extends SearchRequest {
    /**
     * Not set by the constructor; it stays null until assigned.
     */
    ArrayList<AppInfo> apps;
    final CommonSearchFragment fragment;

    SearchResultsSnapshot(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }
}
