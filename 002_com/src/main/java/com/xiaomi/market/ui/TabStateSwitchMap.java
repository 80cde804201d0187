package com.xiaomi.market.ui;

class TabStateSwitchMap {
    /**
     * Indexed by ordinal; only LOCALAPPS and Favorite get non-zero codes, and other states stay 0.
     */
    static final int[] $SwitchMap$com$xiaomi$market$ui$MyAppsActivity$TabState = new int[MyAppsActivity$TabState.values().length];

    // Ordinal lookup used by switch statements over the tab state; missing constants are ignored.
    static {
        try {
            $SwitchMap$com$xiaomi$market$ui$MyAppsActivity$TabState[MyAppsActivity$TabState.LOCALAPPS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$market$ui$MyAppsActivity$TabState[MyAppsActivity$TabState.Favorite.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
