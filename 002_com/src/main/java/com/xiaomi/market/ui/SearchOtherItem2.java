package com.xiaomi.market.ui;

import com.xiaomi.market.ui.SearchAppsAdapter.Item;
import com.xiaomi.market.ui.SearchAppsAdapter.Item.ItemType;

/**
 * Search result row of type ITEM_SEARCH_OTHER; it carries no data.
 */
public class SearchOtherItem2 extends Item {
    public SearchOtherItem2() {
        super(ItemType.ITEM_SEARCH_OTHER);
    }
}
