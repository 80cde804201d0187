/*
 * Maps a tab position of the category tab screen to a tab kind by ordinal, so declaration order
 * fixes tab order: 0 is RECOMMENDATION, 2 is CATEGORY, and anything else throws.
 */
package com.xiaomi.market.ui;

/**
 * Category tabs state.
 */
public enum CategoryTabActivity$TabState {
    /* order matters here */
    RECOMMENDATION,
    RANK,
    CATEGORY,
    ;
    
    public static CategoryTabActivity$TabState fromInt(int value) {
        if (RECOMMENDATION.ordinal() == value) {
            return RECOMMENDATION;
        }
        if (RANK.ordinal() == value) {
            return RANK;
        }
        if (CATEGORY.ordinal() == value) {
            return CATEGORY;
        }
        throw new IllegalArgumentException("Invalid value for tab state: " + value);
    }
}
