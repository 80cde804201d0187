package com.android.thememanager.util;

import com.android.thememanager.ThemeConstants;
import com.miui.selterix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Names and paths of the theme components.
 */
public class ConstantsHelper {
    /**
     * The titles of the kinds that share their mask's title with others (the ringtone mask's
     * notification and alarm sounds) or that no mask titles (icons, fonts, contacts); the fonts
     * list is the menu's "change font".
     */
    private static final Map<Long, Integer> TITLES = new HashMap<Long, Integer>();

    static {
        TITLES.put(8L, R.string.icons_for_online);
        TITLES.put(16L, R.string.action_change_font);
        TITLES.put(512L, R.string.notification_for_online);
        TITLES.put(1024L, R.string.alarm_for_online);
        TITLES.put(2048L, R.string.contact_for_online);
    }

    /** The string resource naming a resource type on the online screens. */
    public static int getComponentTitleId(long resourceType) {
        Integer title = TITLES.get(resourceType);
        return title != null ? title : ResourceTypeUtils.getTitleRes(resourceType, false);
    }

    /** Where an applied component's file lives, e.g. BASE_PATH + "lockscreen". */
    public static String getComponentRuntimePath(String component) {
        return ThemeConstants.BASE_PATH + component;
    }
}
