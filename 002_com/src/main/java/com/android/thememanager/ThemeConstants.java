/*
 * Holds the theme manager's fixed values: sets of single-bit flags, lists of resource-type names,
 * and file paths. Paths built on BASE_PATH name files and package-named directories under
 * LayeredResources.sBasePath. The META_, LOCAL_, CONTENT_, RIGHTS_, PREVIEW_, INDEX_ and IMPORT_
 * paths add theme or ringtone subfolders to root strings inherited from ResourcePaths. Every value
 * is computed once, when the interface is initialized.
 */
package com.android.thememanager;

import android.os.SystemProperties;

import java.io.File;

import miui.mihome.content.res.LayeredResources;
import miui.mihome.resourcebrowser.ResourcePaths;

public interface ThemeConstants extends ResourcePaths {

    /**
     * Five values, each with exactly one bit set, so any of them can be combined into one long
     * mask with OR and tested with AND.
     */
    final long[] SUPPORTED_FLAGS = new long[]{
        0x00000002L,
        0x00000004L,
        0x00000100L,
        0x00000200L,
        0x00000400L
    };

    /**
     * Ends with File.separator so the constants below can append relative names directly; with an
     * sBasePath of /a, FRAMEWORK_RES_PATH becomes /a/framework-res.
     */
    final String BASE_PATH = LayeredResources.sBasePath + File.separator;

    final String FRAMEWORK_RES_PATH = BASE_PATH + "framework-res";

    final String DEFAULT_WALLPAPER_PATH = BASE_PATH + "wallpaper/default_wallpaper.jpg";
    final String LOCK_WALLPAPER_PATH = BASE_PATH + "lock_wallpaper";

    final String ROBOTO_FONT_PATH = BASE_PATH + "fonts/Roboto-Regular.ttf";
    final String FALLBACK_FONT_PATH = BASE_PATH + "fonts/DroidSansFallback.ttf";

    final String BOOT_AUDIO_PATH = BASE_PATH + "boots/bootaudio.mp3";
    final String RINGTONE_PATH = BASE_PATH + "ringtones/ringtone.mp3";
    final String NOTIFICATION_PATH = BASE_PATH + "ringtones/notification.mp3";
    final String ALARM_PATH = BASE_PATH + "ringtones/alarm.mp3";

    final String LOCKSCREEN_PATH = BASE_PATH + "lockscreen";

    /**
     * Per-package directories under BASE_PATH, each named after the package it belongs to.
     */
    final String HOME_PATH = BASE_PATH + "com.miui.home";
    final String SYSTEMUI_PATH = BASE_PATH + "com.android.systemui";
    final String CONTACTS_PATH = BASE_PATH + "com.android.contacts";
    final String MMS_PATH = BASE_PATH + "com.android.mms";

    final String AUDIOEFFECT_PATH = BASE_PATH + "audioeffect";

    /**
     * Holds 28 names: 20 base names followed by eight sized variants; "clock_" and "photoframe_"
     * are prefixes that the 1x2, 2x2, 2x4 and 4x4 entries extend.
     */
    final String[] RESOURCE_TYPES = new String[]{
        "theme",
        "alarm",
        "audioeffect",
        "bootanimation",
        "bootaudio",
        "clock_",
        "contact",
        "fonts",
        "fonts_fallback",
        "framework",
        "icons",
        "launcher",
        "lockscreen",
        "lockstyle",
        "mms",
        "notification",
        "photoframe_",
        "ringtone",
        "statusbar",
        "wallpaper",
        "clock_1x2",
        "clock_2x2",
        "clock_2x4",
        "clock_4x4",
        "photoframe_1x2",
        "photoframe_2x2",
        "photoframe_2x4",
        "photoframe_4x4",
    };

    /**
     * Twelve single-bit values, not in ascending order; 0x1000, 0x4000, 0x800, 0x80 and 0x8 also
     * appear in CATEGORY_FLAGS.
     */
    final long[] SIZE_FLAGS = new long[]{
        0x00001000L,
        0x00004000L,
        0x00002000L,
        0x00000800L,
        0x00000080L,
        0x00000008L,
        0x00080000L,
        0x00100000L,
        0x00200000L,
        0x00400000L,
        0x00800000L,
        0x01000000L,
    };

    /**
     * Twelve single-bit values, including every entry of SUPPORTED_FLAGS (0x2, 0x4, 0x100, 0x200
     * and 0x400).
     */
    final long[] CATEGORY_FLAGS = new long[]{
        0x00001000L,
        0x00000004L,
        0x00000008L,
        0x00004000L,
        0x00010000L,
        0x00020000L,
        0x00000002L,
        0x00000080L,
        0x00000800L,
        0x00000100L,
        0x00000200L,
        0x00000400L,
    };

    /**
     * Thirteen names, each also present in RESOURCE_TYPES: audioeffect, both font types, and every
     * clock and photo-frame type.
     */
    final String[] FALLBACK_TYPES = new String[]{
            "audioeffect",
            "fonts",
            "fonts_fallback",
            "clock_",
            "clock_1x2",
            "clock_2x2",
            "clock_2x4",
            "clock_4x4",
            "photoframe_",
            "photoframe_1x2",
            "photoframe_2x2",
            "photoframe_2x4",
            "photoframe_4x4"
    };

    /**
     * META_ROOT and the other *_ROOT prefixes used below come from ResourcePaths. The %s in each
     * PATTERN constant takes a size: String.format(META_CLOCK_PATTERN, "2x2") gives META_ROOT +
     * "theme/.data/meta/clock_2x2/", which matches the clock_2x2 type name.
     */
    final String META_BASE_PATH = META_ROOT + "theme/.data/meta/";
    final String META_THEME_PATH = META_ROOT + "theme/.data/meta/theme/";
    final String META_CLOCK_PATTERN = META_ROOT + "theme/.data/meta/clock_%s/";
    final String META_PHOTOFRAME_PATTERN = META_ROOT + "theme/.data/meta/photoframe_%s/";
    final String META_RINGTONE_PATH = META_ROOT + "ringtone/";

    final String LOCAL_THEME_PATH = LOCAL_ROOT + "theme/";
    final String LOCAL_THEME_PATH_2 = LOCAL_ROOT + "theme/";
    final String LOCAL_THEME_PATH_3 = LOCAL_ROOT + "theme/";
    final String LOCAL_THEME_PATH_4 = LOCAL_ROOT + "theme/";
    final String LOCAL_RINGTONE_PATH = LOCAL_ROOT + "ringtone/";

    /**
     * Same layout as the META_ constants above, but rooted at NET_META_ROOT instead of META_ROOT.
     */
    final String META_NET_BASE_PATH = NET_META_ROOT + "theme/.data/meta/";
    final String META_NET_THEME_PATH = NET_META_ROOT + "theme/.data/meta/theme/";
    final String META_NET_CLOCK_PATTERN = NET_META_ROOT + "theme/.data/meta/clock_%s/";
    final String META_NET_PHOTOFRAME_PATTERN = NET_META_ROOT + "theme/.data/meta/photoframe_%s/";
    final String META_NET_RINGTONE_PATH = NET_META_ROOT + "ringtone/";

    final String CONTENT_BASE_PATH = CONTENT_ROOT + "theme/.data/content/";
    final String CONTENT_THEME_PATH = CONTENT_ROOT + "theme/.data/content/theme/";
    final String CONTENT_CLOCK_PATTERN = CONTENT_ROOT + "theme/.data/content/clock_%s/";
    final String CONTENT_PHOTOFRAME_PATTERN = CONTENT_ROOT + "theme/.data/content/photoframe_%s/";
    final String CONTENT_RINGTONE_PATH = CONTENT_ROOT + "ringtone/";

    final String RIGHTS_THEME_PATH = RIGHTS_ROOT + "theme/.data/rights/theme/";
    final String RIGHTS_THEME_PATH_2 = RIGHTS_ROOT + "theme/.data/rights/theme/";
    final String RIGHTS_THEME_PATH_3 = RIGHTS_ROOT + "theme/.data/rights/theme/";
    final String RIGHTS_THEME_PATH_4 = RIGHTS_ROOT + "theme/.data/rights/theme/";
    final String RIGHTS_RINGTONE_PATH = RIGHTS_ROOT + "ringtone/";

    final String PREVIEW_THEME_PATH = PREVIEW_ROOT + "theme/.data/preview/theme/";
    final String PREVIEW_THEME_PATH_2 = PREVIEW_ROOT + "theme/.data/preview/theme/";
    final String PREVIEW_THEME_PATH_3 = PREVIEW_ROOT + "theme/.data/preview/theme/";
    final String PREVIEW_THEME_PATH_4 = PREVIEW_ROOT + "theme/.data/preview/theme/";
    final String PREVIEW_RINGTONE_PATH = PREVIEW_ROOT + "ringtone/";

    final String INDEX_THEME_PATH = INDEX_ROOT + "theme/.data/index/theme/";
    final String INDEX_THEME_PATH_2 = INDEX_ROOT + "theme/.data/index/theme/";
    final String INDEX_THEME_PATH_3 = INDEX_ROOT + "theme/.data/index/theme/";
    final String INDEX_THEME_PATH_4 = INDEX_ROOT + "theme/.data/index/theme/";
    final String INDEX_RINGTONE_PATH = INDEX_ROOT + "ringtone/";

    final String IMPORT_THEME_PATH = IMPORT_ROOT + "theme/.data/import/theme/";
    final String IMPORT_THEME_PATH_2 = IMPORT_ROOT + "theme/.data/import/theme/";
    final String IMPORT_THEME_PATH_3 = IMPORT_ROOT + "theme/.data/import/theme/";
    final String IMPORT_THEME_PATH_4 = IMPORT_ROOT + "theme/.data/import/theme/";

    final String IMPORT_RINGTONE_PATH = IMPORT_ROOT + "ringtone/";

    /**
     * Unlike the META_ paths, these sit under BASE_PATH's own .data folder;
     * String.format(DEFAULT_DESCRIPTOR_PATTERN, "theme") yields exactly
     * DEFAULT_THEME_DESCRIPTOR_PATH.
     */
    final String DEFAULT_THEME_DESCRIPTOR_PATH = BASE_PATH + ".data/meta/theme/default.mrm";
    final String DEFAULT_DESCRIPTOR_PATTERN = BASE_PATH + ".data/meta/%s/default.mrm";

    /**
     * Each property is read once, when the interface is initialized, and appended to a fixed
     * system audio directory; a property changed afterwards is not reflected in these strings.
     */
    final String DEFAULT_RINGTONE_PATH = "/system/media/audio/ringtones/" + SystemProperties.get("ro.config.ringtone");
    final String DEFAULT_NOTIFICATION_PATH = "/system/media/audio/notifications/" + SystemProperties.get("ro.config.notification_sound");
    final String DEFAULT_ALARM_PATH = "/system/media/audio/alarms/" + SystemProperties.get("ro.config.alarm_alert");

}
