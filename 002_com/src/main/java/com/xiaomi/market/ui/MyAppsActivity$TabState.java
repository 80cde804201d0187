/*
 * The two tabs of the my-apps screen, local apps first and then favorites. fromInt returns the
 * constant whose ordinal matches and throws IllegalArgumentException for any other index.
 */
package com.xiaomi.market.ui;

public enum MyAppsActivity$TabState {
    LOCALAPPS,
    Favorite;


    public static MyAppsActivity$TabState fromInt(int index) {
        if (LOCALAPPS.ordinal() == index) {
            return LOCALAPPS;
        } else if (Favorite.ordinal() == index) {
            return Favorite;
        } else {
            throw new IllegalArgumentException("Invalid value for tab state: " + index);
        }
    }
}
