/*
 * Static helpers that unpack bundled assets into the app's storage during startup: the default
 * theme archive, gadget data, media sounds, a JNI library for the device ABI and emoji, plus a
 * clock widget check. Most copies go through copyStreamToFile, which creates the parent directory
 * and sets permissions around the write. Theme setup runs copyBuiltInThemeFiles. Only when the
 * current theme directory is empty does it then run applyDefaultThemeFiles, which applies each
 * component's .mrc file and records a preference for it. Archives are copied to a hidden .tmp
 * directory and then unzipped into place, after a data directory is removed by a shell command.
 * Several public methods catch and log their own errors instead of throwing them.
 */
package com.miui.mihome;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.android.launcher2.WeatherBackground;
import com.android.launcher2.gadget.Utils;
import com.android.thememanager.util.ConstantsHelper;
import com.android.thememanager.util.ThemeHelper;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.utils.WallpaperUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ming.util.IOUtils;
import ming.util.MiuiFileUtils;

import miui.mihome.cache.ThemeResourceCache;

import normerio.miui.preference.MingPreferenceManager;

public class InitialUtils {
    private static boolean themeInitialized;

    public static String startByThemeKey = "start_by_theme";

    /**
     * Runs the whole built-in theme setup and logs any exception without rethrowing it. Progress
     * advances and the initial version is saved only when copyBuiltInThemeFiles returns true. The
     * default theme is applied only when the current theme directory is missing or empty, because
     * listFiles returns null for a missing directory.
     */
    public static void initBuiltInThemeFiles(Context context) {
        android.util.Log.i("InitialUtils", "initBuiltInThemeFiles()");

        try {
            if (copyBuiltInThemeFiles(context)) {
                MiHomeMainActivity.advanceProgress(context);
                com.miui.home.prefs.UserPreferenceManager.saveInitialVersion(context);
                File currentThemeDir = new File(com.miui.home.prefs.ThemeStorage.getCurrentThemeDir());
                File[] themeFiles = currentThemeDir.listFiles();
                if (themeFiles == null || themeFiles.length == 0) {
                    applyMiuiDefaultTheme(context);
                }

                // With this flag set, the resource cache is refreshed whether or not the default
                // theme was just applied.
                if (CommonConstants.IS_THIRD_DEFAULT_THEME) {
                    ThemeResourceCache.refreshCache(context);
                }
            }

        } catch (Exception e) {
            android.util.Log.e("InitialUtils", "initBuiltInThemeFiles failed", e);
        }
    }

    /**
     * Returns true whenever no exception is thrown, even when no asset matches the default theme
     * name, because copied is never set to false. Returns false only after logging an exception.
     */
    public static boolean copyBuiltInThemeFiles(Context context) {
        try {
            boolean copied = true;
            AssetManager assets = context.getAssets();
            String defaultThemeName = com.miui.home.prefs.ThemeStorage.getDefaultThemeDataName();
            File builtInDataDir = new File(com.miui.home.prefs.ThemeStorage.getBuiltInDataDir());
            if (builtInDataDir.exists()) {
                // Removes the built-in data directory, if present, with a shell rm -r.
                com.miui.home.prefs.ShellUtils.run("rm -r '%s'", com.miui.home.prefs.ThemeStorage.getBuiltInDataDir());
            }

            String tmpDir = com.miui.home.prefs.ThemeStorage.getBuiltInThemeDir() + File.separator + ".tmp";
            // Asset names are compared with the default theme name ignoring case. The copy is
            // saved under the configured name, not under the asset's spelling.
            String[] assetNames = assets.list("built_in_theme");
            if (assetNames != null) {
                int count = assetNames.length;

                for (int i = 0; i < count; ++i) {
                    String assetName = assetNames[i];
                    if (assetName.equalsIgnoreCase(defaultThemeName)) {
                        File targetFile = new File(tmpDir + File.separator + defaultThemeName);
                        // An archive already in .tmp is kept and not copied again, and progress
                        // does not advance for it.
                        if (!targetFile.exists()) {
                            InputStream in = assets.open("built_in_theme" + File.separator + assetName);
                            if (in != null) {
                                copyStreamToFile(in, targetFile);
                                in.close();
                            }

                            MiHomeMainActivity.advanceProgress(context);
                        }
                    }
                }
            }

            // Unzips whatever archive is in .tmp, including one left by an earlier run, into the
            // built-in theme directory. The archive itself is not deleted.
            File themeArchive = new File(tmpDir + File.separator + defaultThemeName);
            if (themeArchive.exists()) {
                com.miui.home.resourcebrowser.ZipUtils.unzip(themeArchive.getAbsolutePath(), com.miui.home.prefs.ThemeStorage.getBuiltInThemeDir());
            }

            return copied;
        } catch (Exception e) {
            android.util.Log.e("InitialUtils", "copyBuiltInThemeFiles failed", e);
            return false;
        }
    }

    /**
     * Keeps a failure while applying theme files from propagating to initBuiltInThemeFiles.
     */
    private static void applyMiuiDefaultTheme(Context context) {
        try {
            applyDefaultThemeFiles(context);
        } catch (Exception e) {
            android.util.Log.e("InitialUtils", "applyMiuiDefaultTheme failed", e);
        }

    }

    /**
     * Walks the built-in content directory two levels deep. Each subdirectory name is a component,
     * and each .mrc file inside it is applied: lockscreen files set the lock wallpaper, theme
     * files are only recorded, and files of any other component are shell-copied to that
     * component's runtime path. Progress advances once per .mrc file and once more after the
     * resources reload. The reload, the refresh and the preference write run even when the content
     * directory is missing.
     */
    private static void applyDefaultThemeFiles(Context context) {
        File localThemeDir = new File(com.miui.home.prefs.ThemeStorage.getBuiltInContentDir());
        if (localThemeDir.exists() && localThemeDir.isDirectory()) {
            File[] localFeatureDirs = localThemeDir.listFiles();
            if (localFeatureDirs != null) {
                int featureCount = localFeatureDirs.length;

                for (int i = 0; i < featureCount; ++i) {
                    File featureDir = localFeatureDirs[i];
                    if (featureDir.isDirectory()) {
                        String component = featureDir.getName();
                        File[] componentFiles = featureDir.listFiles();
                        if (componentFiles != null) {
                            int fileCount = componentFiles.length;

                            for (int j = 0; j < fileCount; ++j) {
                                File themeFile = componentFiles[j];
                                if (themeFile.isFile() && themeFile.getName().endsWith(".mrc")) {
                                    String themeFilePath = themeFile.getAbsolutePath();
                                    String delComponentPath = ConstantsHelper.getComponentRuntimePath(component);
                                    if ("lockscreen".equals(component)) {
                                        ThemeHelper.applyLockWallpaperOfThemeFile(context, themeFilePath);
                                    } else if (!"theme".equals(component)) {
                                        com.miui.home.prefs.ShellUtils.copy(themeFilePath, delComponentPath);
                                    }

                                    // Every .mrc records a preference pointing at the matching
                                    // .mrm, e.g. "a.mrc" under "icons" gives getBuiltInMetaDir() +
                                    // "icons" + separator + "a.mrm". replace swaps every ".mrc" in
                                    // the name, not just the suffix.
                                    String metaPath = com.miui.home.prefs.ThemeStorage.getBuiltInMetaDir() + component + File.separator + themeFile.getName().replace(".mrc", ".mrm");
                                    // The title comes from one fixed resource id, so every
                                    // component is saved with the same title.
                                    String themeTitle = context.getResources().getString(2131493737);
                                    ThemeHelper.saveUserPreference(component, metaPath, themeTitle);
                                    MiHomeMainActivity.advanceProgress(context);
                                }
                            }
                        }
                    }
                }
            }
        }

        miui.mihome.content.theme.BaseResources.getInstance().reload();
        MiHomeMainActivity.advanceProgress(context);
        miui.mihome.content.theme.ContentHelper.refresh(context, null);
        // Set to true even when no .mrc file was found.
        MingPreferenceManager.putBoolean(context, com.miui.home.prefs.ThemeStorage.DEFAULT_THEME_KEY, true);
    }

    /**
     * Passes one fixed .mrc archive from the content directory's lockstyle folder to
     * unzipLockstyle.
     */
    public static void unzipLockscreenFromMiuiDefaultTheme() {
        String lockStylePathDir = com.miui.home.prefs.ThemeStorage.getBuiltInContentDir() + "lockstyle";
        unzipLockstyle(lockStylePathDir + File.separator + "eafeff04-e3f3-4b64-b66b-eb772e33dc8e.mrc");
    }

    /** The same for a lock style archive that is applied: the lock screen draws its "advance" folder. */
    public static void unzipLockstyle(String lockstylePath) {
        String defaultLockUnzipDir = com.miui.home.prefs.ThemeStorage.getDefaultLockUnzipDir();
        // Clears the old unpacked lock directory so that the rename below can move the new advance
        // folder into its place.
        com.miui.home.prefs.ShellUtils.run("rm -r '%s'", defaultLockUnzipDir);
        // Unpacks into a sibling directory whose name adds a .tmp suffix; for example, a directory
        // X gives X.tmp.
        String lockSrcDir = defaultLockUnzipDir + ".tmp";
        com.miui.home.resourcebrowser.ZipUtils.unzip(lockstylePath, lockSrcDir);
        (new File(lockSrcDir + File.separator + "advance")).renameTo(new File(defaultLockUnzipDir));
        // Deletes whatever the archive held besides the advance folder, which has already been
        // moved out.
        com.miui.home.prefs.ShellUtils.run("rm -r '%s'", lockSrcDir);
    }


    /**
     * Copies every asset in the gadget folder. The asset whose name matches the default gadget
     * data name, ignoring case, goes to .tmp and is then unzipped into the gadget directory. Every
     * other asset is copied as-is into the files directory. Existing targets are skipped. Any
     * exception is logged and ends the loop.
     */
    public static void copyBuiltInGadgetFiles(Context context) {
        try {
            AssetManager assets = context.getAssets();
            String defaultGadgetData = com.miui.home.prefs.ThemeStorage.getDefaultGadgetDataName();
            File dataDir = new File(com.miui.home.prefs.ThemeStorage.getGadgetDataDir());
            if (dataDir.exists()) {
                com.miui.home.prefs.ShellUtils.run("rm -r '%s'", com.miui.home.prefs.ThemeStorage.getGadgetDataDir());
            }

            String tmpDir = com.miui.home.prefs.ThemeStorage.getGadgetDir() + File.separator + ".tmp";
            String[] assetNames = assets.list("gadget");
            if (assetNames != null) {
                int count = assetNames.length;

                for (int i = 0; i < count; ++i) {
                    String assetName = assetNames[i];
                    if (assetName.equalsIgnoreCase(defaultGadgetData)) {
                        File localFile = new File(tmpDir + File.separator + defaultGadgetData);
                        if (!localFile.exists()) {
                            InputStream in = assets.open("gadget" + File.separator + assetName);
                            if (in != null) {
                                copyStreamToFile(in, localFile);
                                in.close();
                            }
                        }
                    } else {
                        File localFile = new File(com.miui.home.prefs.ThemeStorage.getFilesDir() + File.separator + assetName);
                        if (!localFile.exists()) {
                            InputStream in = assets.open("gadget" + File.separator + assetName);
                            if (in != null) {
                                copyStreamToFile(in, localFile);
                                in.close();
                            }
                        }
                    }
                }
            }

            File localFile = new File(tmpDir + File.separator + defaultGadgetData);
            if (localFile.exists()) {
                com.miui.home.resourcebrowser.ZipUtils.unzip(localFile.getAbsolutePath(), com.miui.home.prefs.ThemeStorage.getGadgetDir());
            }

        } catch (Exception e) {
            android.util.Log.e("InitialUtils", "copyBuiltInGadgetFiles failed", e);
        }
    }

    /**
     * Deletes the stored library and then calls copyJniLib. Because overwrite is passed as true,
     * copyJniLib would rewrite the file anyway.
     */
    public static void replaceJniLib(Context context, String libName) {
        File libDir = new File(com.miui.home.prefs.ThemeStorage.getLibDir());
        File libFile = new File(libDir, libName);
        if (libFile.exists()) {
            libFile.delete();
        }

        copyJniLib(context, libName, true);
    }

    /**
     * Returns true when the library was copied, or when overwrite is false and the file already
     * exists. Returns false for a null context or when both asset paths fail. An ABI-specific
     * asset is tried only for armeabi-v7a and x86. For example, on arm64-v8a abiAssetPath stays
     * null, so lib/armeabi/ plus the library name is the only path tried.
     */
    public static boolean copyJniLib(Context context, String libName, boolean overwrite) {
        boolean copied = false;
        if (context != null) {
            Log.i("InitialUtils", "copy jni lib to data/app_lib/" + libName);
            File libDir = new File(com.miui.home.prefs.ThemeStorage.getLibDir());
            File libFile = new File(libDir, libName);
            if (overwrite || !libFile.exists()) {
                String abi = Build.CPU_ABI;
                String abiAssetPath = null;
                if ("armeabi-v7a".equals(abi) || "x86".equals(abi)) {
                    abiAssetPath = "lib" + File.separator + abi + File.separator + libName;
                }

                if (abiAssetPath != null) {
                    copied = copyAssetResourceToFile(context, abiAssetPath, libFile);
                }

                // fall back to the generic armeabi build
                if (!copied) {
                    copied = copyAssetResourceToFile(context, "lib/armeabi/" + libName, libFile);
                }

                if (!copied) {
                    Log.e("InitialUtils", "copy " + libName + "failed");
                }
            } else {
                Log.i("InitialUtils", libName + " already  exists");
                copied = true;
            }
        }

        return copied;
    }

    /**
     * A missing asset makes open throw an IOException, which yields false; that false result is
     * what lets copyJniLib fall back to the armeabi path. The stream is closed quietly in every
     * case.
     */
    private static boolean copyAssetResourceToFile(Context context, String assetPath, File target) {
        AssetManager assets = context.getAssets();
        boolean copied = false;
        InputStream in = null;

        try {
            in = assets.open(assetPath);
            if (in != null) {
                copyStreamToFile(in, target);
                copied = true;
            }
        } catch (IOException e) {
            Log.i("InitialUtils", "copyAssetResourceToFile " + assetPath + "failed");
            copied = false;
        } finally {
            IOUtils.closeQuietly(in);
        }

        return copied;
    }


    /**
     * Deletes any existing copy first, then writes the media asset whose name matches fileName
     * ignoring case. For example, an asset named lock.ogg matches Lock.ogg and is written as
     * Lock.ogg. Returns true even when no asset matched, which leaves no file. Returns false only
     * after an exception.
     */
    public static boolean copyBuiltInMediaFile(Context context, String fileName) {
        Log.i("InitialUtils", "copyBuiltInMediaFile()");

        boolean copied = true;
        try {
            File mediaDir = new File(com.miui.home.prefs.ThemeStorage.getMediaDir());
            File mediaFile = new File(mediaDir, fileName);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }

            AssetManager assets = context.getAssets();
            String[] assetNames = assets.list("media");
            if (assetNames != null) {
                int count = assetNames.length;

                for (int i = 0; i < count; ++i) {
                    String assetName = assetNames[i];
                    if (assetName.equalsIgnoreCase(fileName)) {
                        InputStream in = assets.open("media" + File.separator + assetName);
                        if (in != null) {
                            copyStreamToFile(in, mediaFile);
                            in.close();
                        }
                    }
                }
            }

            return copied;
        } catch (Exception e) {
            Log.e("InitialUtils", "copyBuiltInMediaFile failed", e);
            return false;
        }
    }

    /**
     * Reads the size of each file in the clock backup directory using available() on a new
     * FileInputStream. When a file whose name contains clock_2x4 measures exactly 115925 bytes, it
     * copies the clock widget files.
     */
    public static void checkClockWidgetFiles() {
        long fileSize = 0;
        String fileName = null;
        File[] localClockWidgetBakFiles = (new File(com.miui.home.prefs.ThemeStorage.getClockBakDir())).listFiles();
        if (localClockWidgetBakFiles != null) {
            for (int i = 0; i < localClockWidgetBakFiles.length; ++i) {
                File localClockWidgetBakFile = localClockWidgetBakFiles[i];
                if (localClockWidgetBakFile != null && localClockWidgetBakFile.exists()) {
                    FileInputStream bakIn = null;
                    try {
                        bakIn = new FileInputStream(localClockWidgetBakFile);
                        fileSize = bakIn.available();
                    } catch (FileNotFoundException e) {
                        Log.e("InitialUtils", "File Not Found Exception" + e);
                    } catch (IOException e) {
                        Log.e("InitialUtils", "File I/O Exception" + e);
                    } finally {
                        IOUtils.closeQuietly(bakIn);
                    }

                    fileName = localClockWidgetBakFile.getName();
                }

                // Checked once per entry, so copyClockWidgetFiles runs once for each matching
                // backup file.
                if (fileSize == 115925L && fileName != null && fileName.contains("clock_2x4")) {
                    copyClockWidgetFiles();
                }
            }
        }

    }

    /**
     * For each subdirectory of the gadget content directory whose name contains clock_2x4, calls
     * Utils.copyFile once per child file. The first path is under ThemeHelper.sThemePath and named
     * after that subdirectory; the second is the child file's path.
     */
    public static void copyClockWidgetFiles() {
        File dir = new File(com.miui.home.prefs.ThemeStorage.getGadgetContentDir());
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                File localFile = files[i];
                if (localFile.isDirectory() && localFile.getName().contains("clock_2x4")) {
                    File[] listFiles = localFile.listFiles();
                    if (listFiles != null) {
                        for (int j = 0; j < listFiles.length; ++j) {
                            File childFile = listFiles[j];
                            Utils.copyFile(ThemeHelper.sThemePath + File.separator + localFile.getName(), childFile.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }


    public static void deleteWeatherAniFile() {
        File weatherAniFile = new File(WeatherBackground.weatherAniPath);
        if (weatherAniFile.exists()) {
            weatherAniFile.delete();
        }

    }

    /**
     * Creates the parent directory with mode 508, which is octal 0774. Only if the directory then
     * exists does it write the stream and set the same mode on the file. Does nothing for a null
     * stream or a null target. It does not close the stream; the callers here close it themselves.
     */
    public static void copyStreamToFile(InputStream in, File target) {
        if (in != null && target != null) {
            MiuiFileUtils.mkdirs(target.getParentFile(), 508, -1, -1);
            if (target.getParentFile().exists()) {
                MiuiFileUtils.copyToFileFast(in, target);
                MiuiFileUtils.setPermissions(target.getAbsolutePath(), 508, -1, -1);
            }

        }
    }

    /**
     * Works like copyAssetResourceToFile but takes the AssetManager and a target path string. It
     * returns nothing and logs failures at info level.
     */
    public static void copyAssetToFile(AssetManager assets, String assetPath, String targetPath) {
        InputStream in = null;

        try {
            in = assets.open(assetPath);
            copyStreamToFile(in, new File(targetPath));
        } catch (IOException e) {
            Log.i("InitialUtils", "copyAssetToFile failed ", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.i("InitialUtils", "copyAssetToFile open asset failed ", e);
                }
            }

        }

    }

    /**
     * Saves the current wallpaper as default_wallpaper.jpg at JPEG quality 100, replacing any
     * earlier file. Runs only when external storage is ready and the wallpaper drawable is
     * non-null.
     */
    public static void copyLastWallpaperToMiuiWallpaper(Context context) {
        if (com.miui.home.prefs.ThemeStorage.isExternalStorageReady()) {
            Drawable drawable = WallpaperUtils.wallpaperManager_getDrawable(WallpaperManager.getInstance(context));
            // only static wallpapers can be saved as an image
            if (drawable != null && WallpaperManager.getInstance(context).getWallpaperInfo() == null) {
                FileOutputStream out = null;

                try {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("Launcher-Start", "start compress wallpaper at time " + (System.currentTimeMillis() - MiHomeApplication.startTime));
                    }

                    String wallpaperPath = miui.mihome.resourcebrowser.StoragePaths.WALLPAPER_DIR_1A + "default_wallpaper.jpg";
                    File wallpaperFile = new File(wallpaperPath);
                    if (!wallpaperFile.getParentFile().exists()) {
                        wallpaperFile.getParentFile().mkdirs();
                    }

                    if (wallpaperFile.exists()) {
                        wallpaperFile.delete();
                    }

                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    out = new FileOutputStream(wallpaperFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("Launcher-Start", "end compress wallpaper at time " + (System.currentTimeMillis() - MiHomeApplication.startTime));
                    }
                } catch (IOException e) {
                    Log.e("Launcher-Start", "copyLastWallpaperToMiuiWallpaper", e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            Log.e("Launcher-Start", "copyLastWallpaperToMiuiWallpaper", e);
                        }
                    }

                }

            }
        }
    }

    public static void setThemeInitialized(boolean inSetThemeInitialized) {
        themeInitialized = inSetThemeInitialized;
    }

    /**
     * Copies the single emoji asset to a file named emoji_origin inside the emoji directory. It
     * then unzips that file into the same directory and deletes the archive afterwards.
     */
    public static void copyEmojiFiles(Context context) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        try {
            in = assets.open("emoji");
            if (in != null) {
                String emojiDirPath = com.miui.home.prefs.ThemeStorage.getEmojiDir() + File.separator + "emoji_origin";
                File localFile = new File(emojiDirPath);
                copyStreamToFile(in, localFile);
                if (localFile.exists()) {
                    com.miui.home.resourcebrowser.ZipUtils.unzip(emojiDirPath, com.miui.home.prefs.ThemeStorage.getEmojiDir());
                    localFile.delete();
                }
            }
        } catch (IOException e) {
            // the emoji asset could not be read; nothing to unpack
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    android.util.Log.e("Launcher-Start", "exception occurs when close Inputstream : " + e);
                }
            }
        }
    }
}
