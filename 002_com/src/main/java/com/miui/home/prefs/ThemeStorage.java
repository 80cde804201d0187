package com.miui.home.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.FileUtils;

import ixtavex.compat.android.media.RingtoneManagerCompat;

import com.xiaomi.common.library.CommonConstants;

import java.io.File;

import ming.common.MiNGApplication;
import ming.util.BuildModelUtil;

import normerio.miui.preference.MingPreferenceManager;

import selterix.util.SelteRixProcessManager;

/**
 * Holds, as static strings, the file paths the theme code works with: private app directories set
 * by init, paths under the built-in theme and gadget directories built on demand, and fixed file
 * names. It also answers theme and process questions: whether an id is built in, whether the
 * default theme is active, and whether external themes may be used. init must run before the
 * directory getters; until then they return null, and the composed getters start their paths with
 * the text "null".
 */
public class ThemeStorage {
    public static final String ADVANCE_MANIFEST_PATH;
    public static String DEFAULT_THEME_KEY = "is_default_theme";
    private static String builtInThemeDir = null;
    /**
     * isDefaultTheme fills this lazily from the preference, and nothing here clears it, so later
     * changes to the preference are not seen in this process.
     */
    private static Boolean defaultThemeCache = null;
    private static String clockBakDir = null;
    private static String currentThemeDir = null;
    public static String dataDir = null;
    private static String emojiDir = null;
    private static String emptyPath = null;
    private static String fadeInPath = null;
    private static String filesDir = null;
    private static String fontDir = null;
    private static String gadgetDir = null;
    private static String iconsDir = null;
    private static String libDir = null;
    /**
     * Set by init from the device configuration, and by setLocale.
     */
    private static String locale = "";
    private static String lockscreenDir = null;
    private static String mediaDir = null;
    private static String messageCompletePath = null;
    private static String weatherDir = null;

    static
    {
    	// Relative path joined with the platform separator, giving "advance/manifest.xml" where
    	// the separator is '/'.
    	ADVANCE_MANIFEST_PATH = "advance" + File.separator + "manifest.xml";
    }

    public static String getBuiltInContactMetaDir()
    {
        // Each built-in meta path has the form <builtInThemeDir>/.data/meta/<kind>/, here with
        // kind "contact".
        return builtInThemeDir + File.separator + ".data" + "/meta/" + "contact" + "/";
    }

    public static String getBuiltInContentDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/content/";
    }

    public static String getBuiltInDataDir()
    {
        return builtInThemeDir + File.separator + ".data";
    }

    public static String getBuiltInFontsMetaDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/meta/" + "fonts" + "/";
    }

    public static String getBuiltInIconsMetaDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/meta/" + "icons" + "/";
    }

    public static String getBuiltInLockstyleFile()
    {
        return builtInThemeDir + File.separator + ".data" + "/meta/lockstyle";
    }

    public static String getBuiltInMetaDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/meta/";
    }

    public static String getBuiltInThemeContentDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/content/" + "theme" + "/";
    }

    public static String getBuiltInThemeDir()
    {
        return builtInThemeDir;
    }

    public static String getBuiltInThemeMetaDir()
    {
        return builtInThemeDir + File.separator + ".data" + "/meta/" + "theme" + "/";
    }

    public static String getClockBakDir()
    {
        return clockBakDir;
    }

    public static String getClockMetaDirFormat()
    {
        // Returns a format string whose %s the caller fills, so formatting with "4x2" gives
        // <gadgetDir>/.data/meta/clock_4x2/.
        return gadgetDir + File.separator + ".data" + "/meta/" + "clock" + "_%s/";
    }

    public static String getCurrentThemeDir()
    {
        return currentThemeDir;
    }

    public static String getCurrentThemeDirOrCreate(Context context)
    {
        // Lets callers get the current theme directory before init. Context.getDir creates the
        // directory when missing, and init later sets the field to the same path for the same
        // context.
        if (currentThemeDir == null)
	        currentThemeDir = context.getDir("current_theme", Context.MODE_WORLD_READABLE).getAbsolutePath();
        return currentThemeDir;
    }

    public static String getDefaultGadgetDataName()
    {
        return "default_gadget_data" + ".mrz";
    }

    public static String getDefaultLockUnzipDir()
    {
        return lockscreenDir + File.separator + "default_lock_unzip_dir";
    }

    public static String getDefaultThemeDataName()
    {
        return "default_theme_data" + ".mrz";
    }

    public static String getEmojiDir()
    {
        return emojiDir;
    }

    public static String getEmptyPath()
    {
        return emptyPath;
    }

    public static String getFadeInPath()
    {
        return fadeInPath;
    }

    public static String getFilesDir()
    {
        return filesDir;
    }

    public static String getFontDir()
    {
        return fontDir;
    }

    public static String getGadgetContentDir()
    {
        return gadgetDir + File.separator + ".data" + "/content/";
    }

    public static String getGadgetDataDir()
    {
        return gadgetDir + File.separator + ".data";
    }

    public static String getGadgetDir()
    {
        return gadgetDir;
    }

    public static String getIconsDir()
    {
        return iconsDir;
    }

    public static String getLibDir()
    {
        return libDir;
    }

    public static String getMediaDir()
    {
        return mediaDir;
    }

    public static String getMessageCompletePath()
    {
        return messageCompletePath;
    }

    public static String getOneKeyLockerName()
    {
        return "OneKeyLocker" + ".apk";
    }

    public static String getOneKeyLockerPath()
    {
        // Built from getFilesDir, so before init this becomes "null/OneKeyLocker.apk" where the
        // separator is '/'.
        return getFilesDir() + File.separator + getOneKeyLockerName();
    }

    public static String getPhotoFrameMetaDirFormat()
    {
        return gadgetDir + File.separator + ".data" + "/meta/" + "photoframe" + "_%s/";
    }

    public static String getWeatherDir()
    {
        return weatherDir;
    }

    public static boolean hasMiuiFolder()
    {
        // True when a MIUI directory exists at the root of primary external storage; it does not
        // check that storage is mounted.
        return new File(Environment.getExternalStorageDirectory().toString() + "/MIUI").exists();
    }

    public static void init(Context context)
    {
        // Each getDir call creates its directory if needed and returns the absolute path.
        currentThemeDir = context.getDir("current_theme", Context.MODE_WORLD_READABLE).getAbsolutePath();
        builtInThemeDir = context.getDir("built_in_theme", Context.MODE_WORLD_READABLE).getAbsolutePath();
        lockscreenDir = context.getDir("miui_default_lockscreen", Context.MODE_WORLD_READABLE).getAbsolutePath();
        gadgetDir = context.getDir("build_in_gadget", Context.MODE_WORLD_READABLE).getAbsolutePath();
        iconsDir = context.getDir("customized_icons", Context.MODE_WORLD_READABLE).getAbsolutePath();
        // 493 == 0755
        FileUtils.setPermissions(iconsDir, 493, -1, -1);
        fontDir = context.getDir("customized_font", Context.MODE_WORLD_READABLE).getAbsolutePath();
        filesDir = context.getDir("files", Context.MODE_WORLD_READABLE).getAbsolutePath();
        libDir = context.getDir("lib", Context.MODE_WORLD_READABLE).getAbsolutePath();
        weatherDir = context.getDir("weather", Context.MODE_WORLD_READABLE).getAbsolutePath();
        mediaDir = context.getDir("media", Context.MODE_WORLD_READABLE).getAbsolutePath();
        // The three sound paths are built from mediaDir, so they must stay after it. The files
        // themselves are not created here.
        fadeInPath = new File(mediaDir, "FadeIn" + ".ogg").getAbsolutePath();
        messageCompletePath = new File(mediaDir, "MessageComplete" + ".ogg").getAbsolutePath();
        emptyPath = new File(mediaDir, "Empty" + ".ogg").getAbsolutePath();
        dataDir = context.getApplicationInfo().dataDir;
        clockBakDir = context.getDir("clock_bak", Context.MODE_WORLD_READABLE).getAbsolutePath();
        emojiDir = context.getDir("emoji", Context.MODE_WORLD_READABLE).getAbsolutePath();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Stores only the language code, for example "en" or "zh", without a country.
        setLocale(configuration.locale.getLanguage());
    }

    public static boolean isBuiltInThemeId(String themeId)
    {
        // Compares against a fixed set of ids plus the legacy set. Null or any other string gives
        // false, since equals is called on the literals.
        return "3f95f7fc-9dfa-4f74-9e85-c238a3150261".equals(themeId)
        || "31aa2533-3b46-42eb-bb00-d7a10ba935f3".equals(themeId)
        || "6eee92cb-cf7b-49f8-b24d-032b6016de11".equals(themeId)
        || "872a3b51-3710-4654-b7f2-4ed3143605ee".equals(themeId)
        || isLegacyThemeId(themeId)
        || "012185d1-b777-4f92-81ac-abd05d56419e".equals(themeId)
        || "012185d1-b777-4f92-81ac-abd05d56419d".equals(themeId)
        || "eafeff04-e3f3-4b64-b66b-eb772e33dc8e".equals(themeId)
        || "a4d18c88-8a47-4837-b38b-083e4b425207".equals(themeId)
        || "2ee7bae8-8966-4da9-b1ec-68a1ff8987fb".equals(themeId);
    }

    private static boolean isLegacyThemeId(String themeId)
    {
    	return "99992c1c-7052-4eb8-9d04-ee2c366f18fd".equals(themeId)
        || "61c97e0a-4132-45c9-ad47-3eae51941558".equals(themeId)
        || "6f43a7ff-7898-42c7-8e33-2c4f309b86f7".equals(themeId)
        || "dc95ad67-d84e-47fe-bdc1-f0be3aabb9ba".equals(themeId)
        || "482849ea-cf70-4cef-a64e-58f4a8b0c822".equals(themeId)
        || "a94b1a9d-573e-4b1e-9c24-ce1787013bad".equals(themeId);
    }

    public static boolean isDefaultTheme()
    {
        // The preference defaults to true, so a device that never stored the key counts as using
        // the default theme.
        if (defaultThemeCache == null)
        {
            defaultThemeCache = Boolean.valueOf(MingPreferenceManager.getBoolean(MiNGApplication.getInstance(), DEFAULT_THEME_KEY, true));
            return defaultThemeCache.booleanValue();
        }
        else
            return defaultThemeCache;
    }

    public static boolean isExternalStorageReady()
    {
        String str = Environment.getExternalStorageState();
        // Requires mounted storage. On builds isDefy matches it also requires the MIUI folder, so
        // mounted storage without that folder counts as not ready.
        return str.equals(Environment.MEDIA_MOUNTED) && (!BuildModelUtil.isDefy() || hasMiuiFolder());
    }

    public static boolean isExternalThemeAllowed()
    {
        // True only outside the download, market and yellow-page processes, and only when
        // IS_THIRD_DEFAULT_THEME is set or isDefaultTheme is false. For example, with the default
        // theme active and IS_THIRD_DEFAULT_THEME false, the result is false in every process.
        return 
        		( CommonConstants.IS_THIRD_DEFAULT_THEME || 
        		  !isDefaultTheme() ) &&
        		!SelteRixProcessManager.isDownloadProcess() &&
        		!SelteRixProcessManager.isMarketProcess() && 
        		!SelteRixProcessManager.isYellowPageProcess();
    }

    public static boolean isSelteRixPackage(String packageName)
    {
        // Exact, case-sensitive match; null gives false.
        return "com.miui.selterix".equals(packageName);
    }

    public static void setDefaultRingtone(Context context)
    {
        // Passes ringtone type 3 together with the default notification sound URI.
        RingtoneManagerCompat.setDefaultRingtone(context, 3, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    public static void setLocale(String language)
    {
        locale = language;
    }
}
