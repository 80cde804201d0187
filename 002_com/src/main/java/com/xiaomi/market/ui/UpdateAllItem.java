/*
 * Update list entry of the update-all item type, carrying no data.
 */
package com.xiaomi.market.ui;


public class UpdateAllItem extends UpdateAppsItem {
    public UpdateAllItem() {
        super(UpdateAppsAdapterItemType.UPDATE_ALL_ITEM);
    }
}
