/*
 * Works out where the app keeps its files. A static block fixes the external storage root once and
 * places xiaomi beneath it. getDirImpl builds mihome/key[/name][/process tag] under that root and
 * creates it; the log, download, wallpaper and file getters call it with fixed keys. The cache
 * getters instead nest the name and the process tag under the Context's internal or external cache
 * directory.
 */
package com.xiaomi.common.library.file;

import android.os.Environment;

import com.xiaomi.common.library.utils.ProcessUtils;
import com.xiaomi.common.library.utils.Utilities;

import java.io.File;

public class PathManager {

    private static File THIS_APP_ROOT = null;
    private static final File EXTERNAL_ROOT;
    private static final File XIAOMI_ROOT;

    static {
        File f = Environment.getExternalStorageDirectory();
        String MULTI_USER_PREFIX = System.getenv("EMULATED_STORAGE_TARGET");
        if (MULTI_USER_PREFIX == null || MULTI_USER_PREFIX.length() == 0) {
            MULTI_USER_PREFIX = "/storage/emulated";
        }
        // A root such as /storage/emulated/0 matches the prefix and is replaced by the
        // EXTERNAL_STORAGE path. Any other root is kept as it is.
        if (f.getPath().startsWith(MULTI_USER_PREFIX)) {
            f = new File(System.getenv("EXTERNAL_STORAGE"));
        }
        EXTERNAL_ROOT = f;
        XIAOMI_ROOT = new File(EXTERNAL_ROOT, "xiaomi");
    }


    // The directory is always placed under the external xiaomi/mihome root; the third flag is not consulted.
    private static File getDirImpl(String key, String name, boolean internal, boolean perProcess) {
        // Built on the first call and reused after that.
        if (THIS_APP_ROOT == null) {
            THIS_APP_ROOT = new File(XIAOMI_ROOT, "mihome");
        }
        File file = new File(THIS_APP_ROOT, key);
        // A null, empty or blank name adds no level. Key "download" with name " a " gives
        // mihome/download/a, and with "  " gives mihome/download.
        if (name != null) {
            name = name.trim();
            if (name.length() > 0) {
                file = new File(file, name);
            }
        }

        if (perProcess) {
            file = new File(file, ProcessUtils.getProcessTag());
        }
        Utilities.ensureDirectory(file.getPath());
        return file;
    }

    /**
     * Each process gets its own subfolder, <internal cache>/name/<process tag>, which is created
     * before it is returned.
     */
    public static File getCacheDir(String name) {
        File cache = new File(Utilities.getApplicationContext().getCacheDir(), name);
        cache = new File(cache, ProcessUtils.getProcessTag());
        Utilities.ensureDirectory(cache.getPath());
        return cache;
    }

    public static File getExternalCacheDir(String name) {
        File cache = new File(Utilities.getApplicationContext().getExternalCacheDir(), name);
        cache = new File(cache, ProcessUtils.getProcessTag());
        Utilities.ensureDirectory(cache.getPath());
        return cache;
    }

    public static File getLogDir() {
        return getDirImpl(".log", null, false, false);
    }

    public static File getDownloadDir() {
        return getDirImpl("download", null, false, false);
    }

    public static File getWallpaperDir() {
        return getDirImpl("wallpaper", null, false, false);
    }

    public static File getExternalFilesDir() {
        return getDirImpl("file", null, false, false);
    }

    /**
     * Unlike the other getters, this adds no subfolder and creates nothing.
     */
    public static File getFilesDir() {
        return Utilities.getApplicationContext().getFilesDir();
    }
}
