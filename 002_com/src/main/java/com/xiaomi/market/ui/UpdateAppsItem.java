package com.xiaomi.market.ui;

/**
 * Base row for the update list, tagged with the adapter's item type.
 */
public class UpdateAppsItem {
    public UpdateAppsAdapter.ItemType type;

    public UpdateAppsItem(UpdateAppsAdapter.ItemType type) {
        this.type = type;
    }
}
