/*
 * Extracts a bundled JNI library from the app's assets into a target directory, choosing the asset
 * by CPU ABI. copyBuiltInJniLibFile tries lib/<abi>/<name> for armeabi-v7a or x86, then falls back
 * to lib/armeabi/<name>. Each candidate goes to copyAssetResourceToFile, which opens the asset and
 * hands the stream to copyStreamToFile. That method creates the directory, writes the file and
 * sets its mode.
 */
package com.miui.versioncheck;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ming.util.IOUtils;
import ming.util.MiuiFileUtils;

public class InitialJniLibUtils {

    private static final String LOG_NAME = "InitialUtils";

    public static boolean copyBuiltInJniLibFile(Context context,
                String extralibDirPath, String jniLibName, boolean forceCopy) {
        boolean result;
        if (null == context) {
            result = false;
        } else {
            Log.i(LOG_NAME, "copy jni lib to " + "data/app_lib/"
                    + jniLibName);
            File extralibDir = new File(extralibDirPath);
            File libFile = new File(extralibDir, jniLibName);
            // Without forceCopy, an existing file counts as success and its contents are not
            // checked.
            if (!forceCopy && libFile.exists()) {
                Log.i(LOG_NAME, jniLibName + " already "
                        + " exists");
                result = true;
            } else {
                // extract special jni lib according to cpu
                String CPU_ABI = Build.CPU_ABI;
                String libPathname = null;
                // Any other ABI, e.g. arm64-v8a, leaves libPathname null and goes straight to the
                // armeabi fallback.
                if ("armeabi-v7a".equals(CPU_ABI) || "x86".equals(CPU_ABI)) {
                    libPathname = "lib" + File.separator + CPU_ABI
                            + File.separator + jniLibName;
                }
                result = false;
                if (libPathname != null) {
                    result = copyAssetResourceToFile(context, libPathname,
                            libFile);
                }
                // extract armeabi lib if previous method fail
                if (!result) {
                    String defaultLibPathname = "lib/armeabi/" + jniLibName;
                    result = copyAssetResourceToFile(context,
                            defaultLibPathname, libFile);
                }

                if (!result) {
                    Log.e(LOG_NAME, "copy " + jniLibName + "failed");
                }
            }
        }
        return result;
    }

    private static boolean copyAssetResourceToFile(Context context,
            String srcPathName, File filename) {
        AssetManager asset = context.getAssets();
        InputStream is = null;
        try {
            is = asset.open(srcPathName);
            if (is == null) {
                return false;
            }
            copyStreamToFile(is, filename);
            // True means the asset opened without an IOException, because copyStreamToFile reports
            // no outcome.
            return true;
        } catch (IOException e) {
            Log.i(LOG_NAME, "copyAssetResourceToFile " + srcPathName + "failed");
            return false;
        } finally {
            // Closes the stream on every path, including the early return and the IOException.
            IOUtils.closeQuietly(is);
        }
    }

    public static void copyStreamToFile(InputStream is, File destFile) {
        if (is == null || destFile == null) {
            return;
        }
        // rwxrwxr--
        MiuiFileUtils.mkdirs(destFile.getParentFile(), 0774, -1, -1);

        // mkdirs reports nothing here, so the parent directory's existence is checked directly
        // before writing.
        if (!destFile.getParentFile().exists()) {
            return;
        }

        MiuiFileUtils.copyToFileFast(is, destFile);
        // Gives the file the same 0774 mode as its directory, once the copy is done.
        MiuiFileUtils.setPermissions(destFile.getAbsolutePath(), 0774, -1, -1);
    }
}
