/*
 * Base row for the update history list; itemType decides how the adapter builds and binds the row.
 */
package com.xiaomi.market.ui;

public class UpdateHistoryAdapter$Item {
    public UpdateHistoryAdapter$Item$ItemType itemType;

    public UpdateHistoryAdapter$Item(UpdateHistoryAdapter$Item$ItemType itemType) {
        this.itemType = itemType;
    }
}
