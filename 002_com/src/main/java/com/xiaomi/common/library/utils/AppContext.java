/*
 * Holds process-wide static state for the library: the Application context, a directory string and
 * the current process name, all set by init. getApplicationContext and getProcessNameOrThrow throw
 * IllegalStateException until init has run, so init must come first. The directory and close
 * helpers use none of this state.
 */
package com.xiaomi.common.library.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class AppContext {
    static String currentProcessName = null;
    static Context applicationContext = null;
    static String appDir = null;
    private static Boolean pendingFlag = null;

    /**
     * A plain file at the path is deleted so a directory can take its place, and missing parents
     * are created by mkdirs. Returns false only when an exception is thrown, because the results
     * of delete and mkdirs are not consulted.
     */
    public static boolean ensureDirectory(String dir) {
        try {
            File dirFile = new File(dir);
            if (dirFile.exists() && !dirFile.isDirectory()) {
                dirFile.delete();
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            return true;
        } catch (Exception e) {
            Log.e("Utilities", "ensureDirectory - " + e);
            return false;
        }
    }

    /**
     * The String argument is stored as appDir, and the process name is looked up once here by pid.
     */
    public static void init(Application application, String context) {
        applicationContext = application;
        appDir = context;
        currentProcessName = ProcessUtils.lookupProcessName(application);
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException(
                    "sApplicationContext is null. Common library is used before initialize!");
        }
        return applicationContext;
    }

    public static String getProcessNameOrThrow() {
        if (currentProcessName == null) {
            throw new IllegalStateException(
                    "sCurrentProcessName is null. Common library is used before initialize!");
        }
        return currentProcessName;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

}
