/*
 * Constant storage paths, each computed once when the interface is initialised from StorageEnv's
 * external storage directory. Two roots are built: a MIUI folder, under which the wallpaper,
 * ringtone and .config folders are formed, and a SelteRix folder that every *_ROOT constant names.
 * Each path ends with a separator, so callers append relative names directly without adding one.
 */
package miui.mihome.resourcebrowser;

import java.io.File;

import miui.mihome.task.StorageEnv;

public interface ResourcePaths {
    /**
     * Absolute path with a trailing separator: a storage directory of /sdcard gives /sdcard/MIUI/.
     * Because the value is fixed at initialisation, a storage location that changes later is not
     * reflected here.
     */
    public static final String miuiRootDir = StorageEnv.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MIUI" + File.separator;
    /**
     * A separate "SelteRix" tree on the same storage: the roots of the theme manager's own
     * resources (ThemeConstants appends "theme/.data/meta/" and the like) are all this folder.
     */
    public static final String selteRixRootDir = StorageEnv.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SelteRix" + File.separator;
    /**
     * All eight roots hold the same string, so the different kinds of resource data live in one
     * folder and are told apart only by the relative paths callers append.
     */
    public static final String META_ROOT = selteRixRootDir;
    public static final String NET_META_ROOT = selteRixRootDir;
    public static final String LOCAL_ROOT = selteRixRootDir;
    public static final String CONTENT_ROOT = selteRixRootDir;
    public static final String RIGHTS_ROOT = selteRixRootDir;
    public static final String PREVIEW_ROOT = selteRixRootDir;
    public static final String INDEX_ROOT = selteRixRootDir;
    public static final String IMPORT_ROOT = selteRixRootDir;
    
    /**
     * Eight groups of identical constants follow: each miuiRootDirRefN equals miuiRootDir, every
     * wallpaperDir constant is miuiRootDir plus wallpaper/, and every ringtoneDir constant is
     * miuiRootDir plus ringtone/, so within each kind the constants are interchangeable. The
     * subfolder names use a literal slash rather than File.separator.
     */
    public static final String miuiRootDirRef1 = miuiRootDir;
    public static final String wallpaperDirA1 = miuiRootDirRef1 + "wallpaper/";
    public static final String wallpaperDirB1 = miuiRootDirRef1 + "wallpaper/";
    public static final String ringtoneDirA1 = miuiRootDirRef1 + "ringtone/";
    public static final String ringtoneDirB1 = miuiRootDirRef1 + "ringtone/";
    public static final String ringtoneDirC1 = miuiRootDirRef1 + "ringtone/";
    public static final String miuiRootDirRef2 = miuiRootDir;
    public static final String wallpaperDirA2 = miuiRootDirRef2 + "wallpaper/";
    public static final String wallpaperDirB2 = miuiRootDirRef2 + "wallpaper/";
    public static final String ringtoneDirA2 = miuiRootDirRef2 + "ringtone/";
    public static final String ringtoneDirB2 = miuiRootDirRef2 + "ringtone/";
    public static final String ringtoneDirC2 = miuiRootDirRef2 + "ringtone/";
    public static final String miuiRootDirRef3 = miuiRootDir;
    public static final String wallpaperDirA3 = miuiRootDirRef3 + "wallpaper/";
    public static final String wallpaperDirB3 = miuiRootDirRef3 + "wallpaper/";
    public static final String ringtoneDirA3 = miuiRootDirRef3 + "ringtone/";
    public static final String ringtoneDirB3 = miuiRootDirRef3 + "ringtone/";
    public static final String ringtoneDirC3 = miuiRootDirRef3 + "ringtone/";
    public static final String miuiRootDirRef4 = miuiRootDir;
    public static final String wallpaperDirA4 = miuiRootDirRef4 + "wallpaper/";
    public static final String wallpaperDirB4 = miuiRootDirRef4 + "wallpaper/";
    public static final String ringtoneDirA4 = miuiRootDirRef4 + "ringtone/";
    public static final String ringtoneDirB4 = miuiRootDirRef4 + "ringtone/";
    public static final String ringtoneDirC4 = miuiRootDirRef4 + "ringtone/";
    public static final String miuiRootDirRef5 = miuiRootDir;
    public static final String wallpaperDirA5 = miuiRootDirRef5 + "wallpaper/";
    public static final String wallpaperDirB5 = miuiRootDirRef5 + "wallpaper/";
    public static final String ringtoneDirA5 = miuiRootDirRef5 + "ringtone/";
    public static final String ringtoneDirB5 = miuiRootDirRef5 + "ringtone/";
    public static final String ringtoneDirC5 = miuiRootDirRef5 + "ringtone/";
    public static final String miuiRootDirRef6 = miuiRootDir;
    public static final String wallpaperDirA6 = miuiRootDirRef6 + "wallpaper/";
    public static final String wallpaperDirB6 = miuiRootDirRef6 + "wallpaper/";
    public static final String ringtoneDirA6 = miuiRootDirRef6 + "ringtone/";
    public static final String ringtoneDirB6 = miuiRootDirRef6 + "ringtone/";
    public static final String ringtoneDirC6 = miuiRootDirRef6 + "ringtone/";
    public static final String miuiRootDirRef7 = miuiRootDir;
    public static final String wallpaperDirA7 = miuiRootDirRef7 + "wallpaper/";
    public static final String wallpaperDirB7 = miuiRootDirRef7 + "wallpaper/";
    public static final String ringtoneDirA7 = miuiRootDirRef7 + "ringtone/";
    public static final String ringtoneDirB7 = miuiRootDirRef7 + "ringtone/";
    public static final String ringtoneDirC7 = miuiRootDirRef7 + "ringtone/";
    
    public static final String miuiRootDirRef8 = miuiRootDir;
    public static final String wallpaperDirA8 = miuiRootDirRef8 + "wallpaper/";
    public static final String wallpaperDirB8 = miuiRootDirRef8 + "wallpaper/";
    public static final String ringtoneDirA8 = miuiRootDirRef8 + "ringtone/";
    public static final String ringtoneDirB8 = miuiRootDirRef8 + "ringtone/";
    public static final String ringtoneDirC8 = miuiRootDirRef8 + "ringtone/";
    /**
     * A hidden folder, named with a leading dot, directly under the MIUI root rather than under
     * SelteRix.
     */
    public static final String configDir = miuiRootDir + ".config/";
   
}
