/*
 * The base entry of the update apps list, tagged with its item type.
 */
package com.xiaomi.market.ui;

public class UpdateAppsItem {
    public UpdateAppsAdapterItemType type;

    public UpdateAppsItem(UpdateAppsAdapterItemType type) {
        this.type = type;
    }
}
