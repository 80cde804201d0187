/*
 * Wraps one SearchAppsAdapterItemType value, set at construction and publicly reassignable
 * afterward.
 */
package com.xiaomi.market.ui;

public class SearchAppsAdapter$Item {
    public SearchAppsAdapterItemType itemType;

    public SearchAppsAdapter$Item(SearchAppsAdapterItemType itemType) {
        this.itemType = itemType;
    }
}
