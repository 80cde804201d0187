package com.android.launcher2;

import android.content.ComponentName;

/**
 * An activity that makes shortcuts (as the contact shortcut picker), offered among the widgets;
 * the cell it is dropped on is where the shortcut it makes goes.
 */
public class ShortcutProviderInfo extends ItemInfo {
    public final ComponentName mComponentName;

    public ShortcutProviderInfo(String packageName, String className) {
        mComponentName = new ComponentName(packageName, className);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }
}
