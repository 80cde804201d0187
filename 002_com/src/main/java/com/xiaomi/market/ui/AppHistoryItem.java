/*
 * List entry for the update history that wraps one app summary and tags itself with the app item
 * type.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppSummary;

public class AppHistoryItem extends UpdateHistoryAdapter$Item {
    public AppSummary app;

    public AppHistoryItem(AppSummary app) {
        super(UpdateHistoryAdapter$Item$ItemType.APP_ITEM);
        this.app = app;
    }
}
