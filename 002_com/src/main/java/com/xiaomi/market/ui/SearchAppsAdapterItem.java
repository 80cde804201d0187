/*
 * Base row of the search result list, tagged with the kind of row it is.
 */
package com.xiaomi.market.ui;

public class SearchAppsAdapterItem {
    public SearchAppsAdapterItemType itemType;

    public SearchAppsAdapterItem(SearchAppsAdapterItemType itemType) {
        this.itemType = itemType;
    }
}
