/*
 * Maps each UpdateAppsAdapterItemType ordinal to a fixed case number: APP_ITEM to 1, GROUP_HEADER
 * to 2, UPDATE_ALL_ITEM to 3.
 */
package com.xiaomi.market.ui;

// Case indexes for switches over the update list item types
class UpdateAppsItemSwitchMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; any slot left
     * unassigned stays 0.
     */
    static final int[] $SwitchMap$com$xiaomi$market$ui$UpdateAppsAdapter$ItemType = new int[UpdateAppsAdapterItemType.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // for that slot only and the other slots are still filled.
        try {
            $SwitchMap$com$xiaomi$market$ui$UpdateAppsAdapter$ItemType[UpdateAppsAdapterItemType.APP_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$market$ui$UpdateAppsAdapter$ItemType[UpdateAppsAdapterItemType.GROUP_HEADER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$market$ui$UpdateAppsAdapter$ItemType[UpdateAppsAdapterItemType.UPDATE_ALL_ITEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
