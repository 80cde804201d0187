/*
 * Search results entry of the search-other item type, carrying no data.
 */
package com.xiaomi.market.ui;


public class SearchOtherItem2 extends SearchAppsAdapterItem {
    public SearchOtherItem2() {
        super(SearchAppsAdapterItemType.ITEM_SEARCH_OTHER);
    }
}
