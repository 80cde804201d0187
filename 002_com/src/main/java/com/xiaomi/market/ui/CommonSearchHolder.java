/*
 * A SearchRequest that remembers the CommonSearchFragment it was built for and carries a mutable
 * list of apps.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.SearchRequest;

import java.util.ArrayList;

class CommonSearchHolder extends SearchRequest {
    final CommonSearchFragment fragment;
    ArrayList<AppInfo> appList;

    CommonSearchHolder(CommonSearchFragment commonsearchfragment) {
        super();
        fragment = commonsearchfragment;
    }
}
