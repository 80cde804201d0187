/*
 * The two row kinds of the search result list; their ordinals serve as the adapter's view types.
 */
package com.xiaomi.market.ui;

public enum SearchAppsAdapterItemType {
    /**
     * 正常的数据项
     */
    ITEM_NORMAL,
    /**
     * “查看更多结果”按钮
     */
    ITEM_SEARCH_OTHER
}
