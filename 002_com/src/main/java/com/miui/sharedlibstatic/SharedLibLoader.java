/*
 * Makes the dex files under the shared_lib asset folder loadable by the app's own class loader.
 * installSharedLibs first calls syncSharedLibs, which copies each asset to files/shared_lib when
 * the asset md5 text differs from the value saved in the lib_flag preferences. It then builds a
 * BaseDexClassLoader for each copied file and appends that loader's first dex element to the host
 * loader's element array through reflection. The reflection helpers match fields by type name, not
 * by field name. Errors are only logged.
 */
package com.miui.sharedlibstatic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class SharedLibLoader {

    public static void installSharedLibs(Context context) {
        /* copy shared-libs from assets to the files directory */
        syncSharedLibs(context);

        AssetManager am = context.getAssets();
        ClassLoader hostLoader = context.getClassLoader();
        int libAppendLen = 0;
        String sharedLibs[];
        try {
            sharedLibs = am.list("shared_lib");
            libAppendLen = sharedLibs.length;
            // With zero assets it returns before any reflection is done.
            if (libAppendLen == 0) {
                return;
            }

            Object pathList = findDexPathList(hostLoader);
            Field dexElementsField = findDexElementsField(pathList);
            Object elements = dexElementsField.get(pathList);
            int originalLength = Array.getLength(elements);
            // The new array takes its component class from the existing array, so Array.set
            // accepts Element objects. Its size is the old length plus one slot per asset name;
            // for example, 3 host elements and 2 libs give 5.
            Object combined = Array.newInstance(elements.getClass().getComponentType(), originalLength + libAppendLen);
            // Host elements keep the front slots, so classes already on the path are still found
            // first.
            System.arraycopy(elements, 0, combined, 0, originalLength);

            int index = 0;
            for (String dexName : sharedLibs) {
                String targetDex = context.getFilesDir().getAbsolutePath()
                        + File.separator
                        + "shared_lib"
                        + File.separator
                        + dexName;
                Log.d("InitialLibUtils", targetDex);

                // This loader only serves to produce an Element for one file. Optimized dex output
                // goes to the cache directory.
                BaseDexClassLoader loader = new BaseDexClassLoader(targetDex,
                        context.getCacheDir(), null,
                        hostLoader.getParent());

                Object libPathList = findDexPathList(loader);
                Field libDexField = findDexElementsField(libPathList);
                Object libElements = libDexField.get(libPathList);
                // Each loader is given a single path, so its first element stands for that file.
                Object object = ((Object[]) libElements)[0];
                Array.set(combined, originalLength + index, object);
                ++index;
            }

            // The field is replaced in one assignment only after every slot is filled. Any
            // exception before this point skips it, and the host loader keeps its old array.
            dexElementsField.set(pathList, combined);
        } catch (NoSuchFieldException e) {
            Log.d("InitialLibUtils", e.toString());
            return;
        } catch (IllegalAccessException e) {
            Log.d("InitialLibUtils", e.toString());
            return;
        } catch (Exception e) {
            Log.d("InitialLibUtils", e.toString());
            return;
        }
    }

    public static String getMd5Flag(Context context) {
        return context.getSharedPreferences("lib_flag", Context.MODE_MULTI_PROCESS)
                .getString("ming_md5", "");
    }

    public static void saveMd5Flag(Context context, String md5Flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lib_flag",
                Context.MODE_MULTI_PROCESS).edit();
        editor.putString("ming_md5", md5Flag);
        // commit writes synchronously, so the flag is stored before the caller goes on to copy.
        editor.commit();
    }

    /**
     * Joins every line of the md5 asset without separators. On an IOException it returns whatever
     * was read so far, which is empty if the asset could not be opened.
     */
    public static String readAssetMd5(Context context) {
        String result = "";
        AssetManager am = context.getAssets();
        StringBuffer versionBuffer = new StringBuffer("");
        InputStream is = null;
        BufferedReader br;
        String line;
        try {
            is = am.open("md5");
            if (is != null) {
                br = new BufferedReader(new InputStreamReader(is), 1024);
                line = br.readLine();
                while (line != null) {
                    versionBuffer.append(line);
                    line = br.readLine();
                }
            }
            result = versionBuffer.toString();
        } catch (IOException e) {
            result = versionBuffer.toString();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Recopies every lib only when the asset md5 differs from the saved flag. The flag is cleared
     * before copying and saved only after every lib is copied, so a failed or interrupted run is
     * not taken as current next time.
     */
    public static void syncSharedLibs(Context context) {
        String originalMd5 = getMd5Flag(context);
        String md5 = readAssetMd5(context);
        if (originalMd5 != null && originalMd5.equals(md5)) {
            return;
        }
        saveMd5Flag(context, "");

        AssetManager am = context.getAssets();
        String[] sharedLibs = null;
        boolean result = true;
        InputStream input = null;
        try {
            sharedLibs = am.list("shared_lib");
            if (sharedLibs == null) {
                return;
            }
            File libDir = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "shared_lib");
            if (!libDir.exists()) {
                libDir.mkdirs();
            }

            for (String libName : sharedLibs) {
                File targetFile = new File(libDir, libName);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                // The inner finally closes each asset stream before the next iteration. An
                // IOException from open or close goes to the outer catch, which ends the loop and
                // clears the flag.
                try {
                    input = am.open("shared_lib"
                            + File.separator
                            + libName);
                    // A false result marks the run as failed, but the loop still copies the
                    // remaining libs.
                    boolean copyResult = copyToFileFast(input, targetFile);
                    if (!copyResult) {
                        result = false;
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }

            if (result == false) {
                /* reset lib-list md5 flag if any one lib copied failed */
                saveMd5Flag(context, "");
            } else {
                saveMd5Flag(context, md5);
            }
        } catch (IOException e) {
            Log.d("InitialLibUtils", e.toString());
            /* reset lib-list md5 flag */
            saveMd5Flag(context, "");
        }
    }

    /**
     * Returns true once the input reaches its end. It returns false on an IOException from
     * opening, reading, writing, flushing or closing; one thrown in the finally block overrides
     * the earlier true.
     */
    public static boolean copyToFileFast(InputStream inputStream, File file) {
        FileOutputStream outStream = null;
        try {
            try {
                if (file.exists()) {
                    file.delete();
                }
                outStream = new FileOutputStream(file);

                // Copies in 32 KB chunks until read returns -1.
                byte[] buffer = new byte[32 * 1024];
                int read = -1;
                while ((read = inputStream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, read);
                }
                return true;
            } finally {
                if (outStream != null) {
                    outStream.flush();
                    try {
                        // sync forces the bytes to storage before close, so the md5 flag is saved
                        // only after the data is on disk. A failure of sync alone does not fail
                        // the copy.
                        outStream.getFD().sync();
                    } catch (IOException ignored) {
                    }
                    outStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Scans BaseDexClassLoader's declared fields for one whose type is DexPathList and returns its
     * value for the given loader. Any other kind of loader, or a read that fails, ends in
     * NoSuchFieldException.
     */
    private static Object findDexPathList(ClassLoader hostLoader)
            throws NoSuchFieldException {
        if (hostLoader instanceof BaseDexClassLoader) {
            Class<BaseDexClassLoader> baseDexClsss = BaseDexClassLoader.class;
            for (Field f : baseDexClsss.getDeclaredFields()) {
                String tn = f.getType().getName();
                if (DEX_PATH_LIST_NAME.equals(tn)) {
                    f.setAccessible(true);
                    try {
                        return f.get(hostLoader);
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }

        throw new NoSuchFieldException(FIELD_NAME_DEX_PATH_LIST + " field not found.");
    }

    /**
     * Returns the first declared array field whose component type is DexPathList$Element, made
     * accessible so callers can read and replace it.
     */
    private static Field findDexElementsField(Object pathList)
            throws NoSuchFieldException {
        Class<? extends Object> pathListClass = pathList.getClass();
        for (Field f : pathListClass.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (t.isArray()
                    && DEX_ELEMENTS_CLASS_NAME.equals(t.getComponentType().getName())) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new NoSuchFieldException(FIELD_NAME_DEX_ELEMENTS + " field not found.");
    }

    /**
     * These names appear only in exception messages; the lookups match on the type names below.
     */
    private static final String FIELD_NAME_DEX_PATH_LIST = "dexPathList";
    private static final String FIELD_NAME_DEX_ELEMENTS = "dexElements";
    private static final String DEX_PATH_LIST_NAME = "dalvik.system.DexPathList";
    private static final String DEX_ELEMENTS_CLASS_NAME = "dalvik.system.DexPathList$Element";
}
