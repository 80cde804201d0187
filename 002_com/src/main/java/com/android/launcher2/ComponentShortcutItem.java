package com.android.launcher2;

import android.content.ComponentName;

class ComponentShortcutItem extends ItemInfo {
    ComponentName componentName;

    /**
     * Builds the component from package s and class s1; the item always fills one cell.
     */
    ComponentShortcutItem(String s, String s1) {
        itemType = 7;
        componentName = new ComponentName(s, s1);
        spanX = 1;
        spanY = 1;
    }
}
