/*
 * The four tabs of the main market screen in index order. fromInt compares the given number with
 * each constant's ordinal and returns the match. Any other value, for example 4 or -1, throws
 * IllegalArgumentException.
 */
package com.xiaomi.market.ui;

public enum MarketMainTabActivity$TabState {
    RECOMMENDATION,
    RANK,
    CATEGORY,
    MANAGEMENT;


    public static MarketMainTabActivity$TabState fromInt(int ordinal) {
        MarketMainTabActivity$TabState tabState;
        if (RECOMMENDATION.ordinal() == ordinal) {
            tabState = RECOMMENDATION;
        } else if (RANK.ordinal() == ordinal) {
            tabState = RANK;
        } else if (CATEGORY.ordinal() == ordinal) {
            tabState = CATEGORY;
        } else if (MANAGEMENT.ordinal() == ordinal) {
            tabState = MANAGEMENT;
        } else {
            throw new IllegalArgumentException("Invalid value for tab state: " + ordinal);
        }
        return tabState;
    }
}
