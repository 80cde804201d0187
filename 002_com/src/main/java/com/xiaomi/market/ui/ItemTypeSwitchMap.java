package com.xiaomi.market.ui;

class ItemTypeSwitchMap {
    /**
     * Indexed by ordinal. Constants with no entry keep 0, which matches no case label.
     */
    static final int[] $SwitchMap$com$xiaomi$market$ui$UpdateHistoryAdapter$Item$ItemType = new int[UpdateHistoryAdapter$Item$ItemType.values().length];

    // Ordinal lookup used by switch statements over the item type; missing constants are ignored.
    static {
        try {
            $SwitchMap$com$xiaomi$market$ui$UpdateHistoryAdapter$Item$ItemType[UpdateHistoryAdapter$Item$ItemType.APP_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$market$ui$UpdateHistoryAdapter$Item$ItemType[UpdateHistoryAdapter$Item$ItemType.GROUP_HEADER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
