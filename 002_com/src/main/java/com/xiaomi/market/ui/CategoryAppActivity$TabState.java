/*
 * Maps a tab position of the category app screen to a tab kind by ordinal, so declaration order
 * fixes tab order: position 1 gives HOT_RANK, and any value outside 0 to 2 throws.
 */
package com.xiaomi.market.ui;

/**
 * Category app tabs state.
 */
public enum CategoryAppActivity$TabState {
    /* order matters here */
    CATEGORY_RECOMMEND,
    HOT_RANK,
    NEW_APP,
    ;

    public static CategoryAppActivity$TabState fromInt(int value) {
        if (CATEGORY_RECOMMEND.ordinal() == value) {
            return CATEGORY_RECOMMEND;
        }
        if (HOT_RANK.ordinal() == value) {
            return HOT_RANK;
        }
        if (NEW_APP.ordinal() == value) {
            return NEW_APP;
        }
        throw new IllegalArgumentException("Invalid value for tab state: " + value);
    }
}
