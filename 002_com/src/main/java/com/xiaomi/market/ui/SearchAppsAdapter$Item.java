package com.xiaomi.market.ui;

public class SearchAppsAdapter$Item {
    public SearchAppsAdapter$Item$ItemType itemType;

    /**
     * The type selects both the row layout and the view type; its ordinal is the adapter view
     * type.
     */
    public SearchAppsAdapter$Item(SearchAppsAdapter$Item$ItemType itemType) {
        this.itemType = itemType;
    }
}
