/*
 * Mutable wrapper around one UpdateAppsAdapterItemType, held in a public field that callers can
 * reassign.
 */
package com.xiaomi.market.ui;

public class ItemTypeHolder {
    public UpdateAppsAdapterItemType itemType;

    public ItemTypeHolder(UpdateAppsAdapterItemType itemType) {
        this.itemType = itemType;
    }
}
