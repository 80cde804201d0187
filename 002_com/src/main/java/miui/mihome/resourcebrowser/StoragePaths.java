/*
 * Fixes the folder paths on external storage where the resource browser keeps wallpapers,
 * ringtones, their data, call recordings and config. Every path is built from the storage root by
 * plain string concatenation when the interface is first initialized. Each ends in a separator so
 * callers can append file names directly.
 */
package miui.mihome.resourcebrowser;

import java.io.File;

import normerio.miui.os.Environment;

public interface StoragePaths {
    /**
     * Example: with a storage root of "/sdcard" this is "/sdcard/MIUI/". The root is read only
     * once, so a later change to it is not reflected.
     */
    public static final String MIUI_DIR = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MIUI" + File.separator);
    /**
     * Root for the SelteRix paths, a sibling of MIUI_DIR: "/sdcard/SelteRix/" with that root.
     */
    public static final String MIUI_LITE_DIR = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SelteRix" + File.separator);
    /**
     * The files of a kind (1 its source, 2 its downloads) lie in "MIUI/<kind>/"; its data (3 meta,
     * 4 content, 5 rights, 6 previews, 7 index, 8 pending imports) in "MIUI/.data/<part>/<kind>/",
     * apart from them, as the resource browser's default folders keep them.
     */
    public static final String MIUI_DIR_1 = MIUI_DIR;
    /**
     * In each group the A and B wallpaper names hold the same string, and so do the A, B and C
     * ringtone names.
     */
    public static final String WALLPAPER_DIR_1A = (MIUI_DIR_1 + "wallpaper/");
    public static final String WALLPAPER_DIR_1B = (MIUI_DIR_1 + "wallpaper/");
    public static final String RINGTONE_DIR_1A = (MIUI_DIR_1 + "ringtone/");
    public static final String RINGTONE_DIR_1B = (MIUI_DIR_1 + "ringtone/");
    public static final String RINGTONE_DIR_1C = (MIUI_DIR_1 + "ringtone/");
    /**
     * Because this equals MIUI_DIR_1, every group-2 path equals its group-1 counterpart; for
     * example WALLPAPER_DIR_2A and WALLPAPER_DIR_1A are both "<root>/MIUI/wallpaper/".
     */
    public static final String MIUI_DIR_2 = MIUI_DIR;
    public static final String WALLPAPER_DIR_2A = (MIUI_DIR_2 + "wallpaper/");
    public static final String WALLPAPER_DIR_2B = (MIUI_DIR_2 + "wallpaper/");
    public static final String RINGTONE_DIR_2A = (MIUI_DIR_2 + "ringtone/");
    public static final String RINGTONE_DIR_2B = (MIUI_DIR_2 + "ringtone/");
    public static final String RINGTONE_DIR_2C = (MIUI_DIR_2 + "ringtone/");
    /**
     * The data groups add a ".data/<part>/" step, so with root "/sdcard" RINGTONE_DIR_3A is
     * "/sdcard/MIUI/.data/meta/ringtone/".
     */
    public static final String MIUI_DIR_3 = MIUI_DIR + ".data/meta/";
    public static final String WALLPAPER_DIR_3A = (MIUI_DIR_3 + "wallpaper/");
    public static final String WALLPAPER_DIR_3B = (MIUI_DIR_3 + "wallpaper/");
    public static final String RINGTONE_DIR_3A = (MIUI_DIR_3 + "ringtone/");
    public static final String RINGTONE_DIR_3B = (MIUI_DIR_3 + "ringtone/");
    public static final String RINGTONE_DIR_3C = (MIUI_DIR_3 + "ringtone/");
    public static final String MIUI_DIR_4 = MIUI_DIR + ".data/content/";
    public static final String WALLPAPER_DIR_4A = (MIUI_DIR_4 + "wallpaper/");
    public static final String WALLPAPER_DIR_4B = (MIUI_DIR_4 + "wallpaper/");
    public static final String RINGTONE_DIR_4A = (MIUI_DIR_4 + "ringtone/");
    public static final String RINGTONE_DIR_4B = (MIUI_DIR_4 + "ringtone/");
    public static final String RINGTONE_DIR_4C = (MIUI_DIR_4 + "ringtone/");
    public static final String MIUI_DIR_5 = MIUI_DIR + ".data/rights/";
    public static final String WALLPAPER_DIR_5A = (MIUI_DIR_5 + "wallpaper/");
    public static final String WALLPAPER_DIR_5B = (MIUI_DIR_5 + "wallpaper/");
    public static final String RINGTONE_DIR_5A = (MIUI_DIR_5 + "ringtone/");
    public static final String RINGTONE_DIR_5B = (MIUI_DIR_5 + "ringtone/");
    public static final String RINGTONE_DIR_5C = (MIUI_DIR_5 + "ringtone/");
    public static final String MIUI_DIR_6 = MIUI_DIR + ".data/preview/";
    public static final String WALLPAPER_DIR_6A = (MIUI_DIR_6 + "wallpaper/");
    public static final String WALLPAPER_DIR_6B = (MIUI_DIR_6 + "wallpaper/");
    public static final String RINGTONE_DIR_6A = (MIUI_DIR_6 + "ringtone/");
    public static final String RINGTONE_DIR_6B = (MIUI_DIR_6 + "ringtone/");
    public static final String RINGTONE_DIR_6C = (MIUI_DIR_6 + "ringtone/");
    public static final String MIUI_DIR_7 = MIUI_DIR + ".data/index/";
    public static final String WALLPAPER_DIR_7A = (MIUI_DIR_7 + "wallpaper/");
    public static final String WALLPAPER_DIR_7B = (MIUI_DIR_7 + "wallpaper/");
    public static final String RINGTONE_DIR_7A = (MIUI_DIR_7 + "ringtone/");
    public static final String RINGTONE_DIR_7B = (MIUI_DIR_7 + "ringtone/");
    public static final String RINGTONE_DIR_7C = (MIUI_DIR_7 + "ringtone/");
    /**
     * The part folder here is ".data/download/", so with root "/sdcard" RINGTONE_DIR_8C is
     * "/sdcard/MIUI/.data/download/ringtone/".
     */
    public static final String MIUI_DIR_8 = MIUI_DIR + ".data/download/";
    public static final String WALLPAPER_DIR_8A = (MIUI_DIR_8 + "wallpaper/");
    public static final String WALLPAPER_DIR_8B = (MIUI_DIR_8 + "wallpaper/");
    public static final String RINGTONE_DIR_8A = (MIUI_DIR_8 + "ringtone/");
    public static final String RINGTONE_DIR_8B = (MIUI_DIR_8 + "ringtone/");
    public static final String RINGTONE_DIR_8C = (MIUI_DIR_8 + "ringtone/");
    /**
     * This is the only path under "SelteRix" rather than "MIUI".
     */
    public static final String CALL_RECORD_DIR = (MIUI_LITE_DIR + "call_record/");
    /**
     * Config sits in a hidden ".config" folder directly under MIUI, outside ".data":
     * "/sdcard/MIUI/.config/" with that root.
     */
    public static final String CONFIG_DIR = (MIUI_DIR + ".config/");
}
