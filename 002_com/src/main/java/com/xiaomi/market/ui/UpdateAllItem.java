package com.xiaomi.market.ui;

import com.xiaomi.market.ui.UpdateAppsAdapter.ItemType;

/**
 * List row of type UPDATE_ALL_ITEM; it carries no data.
 */
public class UpdateAllItem extends UpdateAppsItem {
    public UpdateAllItem() {
        super(ItemType.UPDATE_ALL_ITEM);
    }
}
