/*
 * Finds the current process's name by matching its pid against ActivityManager's running app
 * processes, and derives a short tag and a file-safe name from it. getProcessName caches the first
 * successful lookup in a static field, and the tag, safe-name and main-process checks all build on
 * it. A failed lookup returns "unknown" without caching, so later calls retry.
 */
package com.xiaomi.common.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.common.library.debug.DebugException;
import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.hash.HashUtils;

public class ProcessUtils {

    // process name detector
    static String sMyProcessName = null;
    static String sMyProcessTag = null;

    public static void ensureMainProcess() {
        // Throws IllegalStateException in any process whose name differs from
        // Utilities.sMainProcessName, including the "unknown" case.
        if (! getProcessName().equals(Utilities.sMainProcessName)) {
            throw new IllegalStateException("ensureMainProcess: process environment check failed");
        }
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Unlike getProcessName, this uses the caller's context and caches nothing; it returns
        // null when no entry has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /** The current process's name, as getCurrentProcessName finds it. */
    public static String lookupProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    public static String getProcessName() {
        if(sMyProcessName != null){
            return sMyProcessName;
        }

        if (Utilities.getApplicationContext() == null) {
            return "unknown";
        }

        if (sMyProcessName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) Utilities.getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess :
                    mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sMyProcessName = appProcess.processName;
                    return sMyProcessName;
                }
            }
            return "unknown";
        }

        return "unknown";
    }

    public static String getProcessTag() {
        if (sMyProcessTag == null) {
            // Takes the first four characters of HashUtils.getStringMD5 of the name. The tag is
            // cached on the first call, so a tag computed while the name was still "unknown" stays
            // that way.
            sMyProcessTag = HashUtils.getStringMD5(getProcessName()).substring(0, 4);
        }
        return sMyProcessTag;
    }

    public static String getSafeProcessName() {
        String processName = getProcessName();
        // Example: "app:remote" becomes "app-remote".
        return processName.replace(':', '-');
    }

    /*
     * Flushes the log and kills the current process.
     */
    public static void killSelf() {
        LOG.logD("############################# Good bye, world ...", new DebugException());
        // The log is flushed before the kill because nothing after killProcess on this pid gets to
        // run.
        LOG.flushLog();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
