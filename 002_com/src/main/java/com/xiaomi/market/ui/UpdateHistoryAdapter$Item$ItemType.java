/*
 * Kinds of rows in the update history list; the ordinals double as the adapter's view types.
 */
package com.xiaomi.market.ui;

public enum UpdateHistoryAdapter$Item$ItemType {
    APP_ITEM,
    GROUP_HEADER
}
