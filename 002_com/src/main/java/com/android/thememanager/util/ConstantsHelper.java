package com.android.thememanager.util;

import com.android.thememanager.ThemeConstants;
import com.miui.selterix.R;

/**
 * Names and paths of the theme components.
 */
public class ConstantsHelper {
    /** The string resource naming a resource type on the online screens; the fonts list is the menu's "change font". */
    public static int getComponentTitleId(long resourceType) {
        return resourceType == 16L ? R.string.action_change_font : ResourceTypeUtils.getTitleRes(resourceType, false);
    }

    /** Where an applied component's file lives, e.g. BASE_PATH + "lockscreen". */
    public static String getComponentRuntimePath(String component) {
        return ThemeConstants.BASE_PATH + component;
    }
}
