package com.android.thememanager.util;

import com.miui.selterix.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Resource codes, their type flags and the strings that name them.
 */
public class ResourceStrings {
    /**
     * The flag of each single-kind code of ThemeConstants.RESOURCE_TYPES (one bit each, as the
     * screens send them as REQUEST_RESOURCE_TYPE: the Launcher's fonts 16, the components' icons 8
     * and contacts 2048, the audio effect 32768).
     */
    private static final Map<String, Long> TYPES = new HashMap<String, Long>();

    static {
        TYPES.put("theme", -1L);
        TYPES.put("framework", 1L);
        TYPES.put("wallpaper", 2L);
        TYPES.put("lockscreen", 4L);
        TYPES.put("icons", 8L);
        TYPES.put("fonts", 16L);
        TYPES.put("bootanimation", 32L);
        TYPES.put("bootaudio", 64L);
        TYPES.put("mms", 128L);
        TYPES.put("ringtone", 256L);
        TYPES.put("notification", 512L);
        TYPES.put("alarm", 1024L);
        TYPES.put("contact", 2048L);
        TYPES.put("lockstyle", 4096L);
        TYPES.put("statusbar", 8192L);
        TYPES.put("launcher", 16384L);
        TYPES.put("audioeffect", 32768L);
    }

    /**
     * The names of the kinds that share their mask's title with others (the ringtone mask's
     * notification and alarm sounds) or that no mask titles (icons, fonts, contacts).
     */
    private static final Map<Long, Integer> NAMES = new HashMap<Long, Integer>();

    static {
        NAMES.put(8L, R.string.icons_for_local);
        NAMES.put(16L, R.string.fonts_for_local);
        NAMES.put(512L, R.string.notification_for_local);
        NAMES.put(1024L, R.string.alarm_for_local);
        NAMES.put(2048L, R.string.contact_for_local);
    }

    /** The type flag of a resource code; a whole theme (-1) for an unknown code. */
    public static long getResourceType(String resourceCode) {
        Long type = TYPES.get(resourceCode);
        return type == null ? -1L : type;
    }

    /** The resource code of a type flag; null for a flag that names no single kind. */
    public static String getResourceCode(long resourceType) {
        for (Map.Entry<String, Long> entry : TYPES.entrySet()) {
            if (entry.getValue() == resourceType) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Every resource code that has a type flag. */
    public static Set<String> getResourceCodes() {
        return TYPES.keySet();
    }

    /** The string resource naming the kind of resource that a flag stands for. */
    public static int getStringIdForFlag(long flag) {
        Integer name = NAMES.get(flag);
        return name != null ? name : ResourceTypeUtils.getTitleRes(flag, true);
    }
}
