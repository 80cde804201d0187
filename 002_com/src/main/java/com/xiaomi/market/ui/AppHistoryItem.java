package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppSummary;
import com.xiaomi.market.ui.UpdateHistoryAdapter.Item;
import com.xiaomi.market.ui.UpdateHistoryAdapter.Item.ItemType;

/**
 * Update history row of type APP_ITEM that holds one app summary.
 */
public class AppHistoryItem extends Item {
    public AppSummary app;

    public AppHistoryItem(AppSummary app) {
        super(ItemType.APP_ITEM);
        this.app = app;
    }
}
