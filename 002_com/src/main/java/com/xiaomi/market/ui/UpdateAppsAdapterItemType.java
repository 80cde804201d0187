package com.xiaomi.market.ui;

/**
 * Item view type of UpdateAppsAdapter
 */
public enum UpdateAppsAdapterItemType {
    /**
     * Item view type to display a header of an app list.
     */
    GROUP_HEADER,

    /**
     * Item view type to display an item which represents an application.
     */
    APP_ITEM,

    /**
     * Item view type to display the item which updates all apps.
     */
    UPDATE_ALL_ITEM,

    /**
     * Item view type to display a footer of an app list.
     */
    ITEM_FOOTER
}
