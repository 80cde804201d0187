/*
 * A search list entry of type ITEM_NORMAL that holds one AppInfo.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

public class SearchAppInfoItem extends SearchAppsAdapterItem {
    public AppInfo appInfo;

    public SearchAppInfoItem(AppInfo appInfo) {
        super(SearchAppsAdapterItemType.ITEM_NORMAL);
        this.appInfo = appInfo;
    }
}
