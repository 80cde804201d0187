/*
 * Table indexed by YellowPageActivity.ViewType ordinal: YID maps to 1, NUMBER maps to 2, and every
 * other slot stays 0. Each entry is filled in its own try, so a missing enum constant leaves only
 * that slot unset.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.activity.YellowPageActivity;

class ViewTypeSwitchMap {
    static final int[] $SwitchMap$com$miui$yellowpage$activity$YellowPageActivity$ViewType = new int[YellowPageActivity.ViewType.values().length];

    static {
        try {
            $SwitchMap$com$miui$yellowpage$activity$YellowPageActivity$ViewType[YellowPageActivity.ViewType.YID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$miui$yellowpage$activity$YellowPageActivity$ViewType[YellowPageActivity.ViewType.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
