/*
 * Finds the name of the current process by matching its pid against the ActivityManager's running
 * app processes. getProcessName caches a found name in a static field and reads the context from
 * AppContext. getShortProcessId and getFileSafeProcessName derive strings from that name.
 */
package com.xiaomi.common.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.common.library.hash.HashUtils;

import java.util.List;

public class ProcessUtils {
    static String cachedProcessName = null;
    
    static String cachedProcessTag = null;

    /**
     * Returns null when no running process has this pid.
     */
    public static String lookupProcessName(Context ctx) {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) ctx.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
            if (proc.pid == pid) {
                processName = proc.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Falls back to "unknown" without caching it, both before AppContext is initialised and when
     * no pid matches, so a later call tries again.
     */
    public static String getProcessName() {
        if (cachedProcessName != null) {
            return cachedProcessName;
        } else if (AppContext.applicationContext == null) {
            // The context has not been initialized yet, we give up to trying to
            // lookup the process name.
            return "unknown";
        }

        if (cachedProcessName == null) {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager)AppContext.getApplicationContext()
                    .getSystemService("activity")).getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                if (info.pid == pid) {
                    cachedProcessName = info.processName;
                    return cachedProcessName;
                }
            }

            return "unknown";
        }
        return "unknown";
    }


    /**
     * Returns the first four characters of the hashed process name.
     */
    public static String getShortProcessId() {
        // The four-character tag is cached on the first call, even if the name was "unknown" at
        // that time.
        if (cachedProcessTag == null) {
            cachedProcessTag = HashUtils.hash(getProcessName())
                    .substring(0, 4);
        }
        
        return cachedProcessTag;
    }

    /**
     * Returns the process name with ':' replaced by '-'.
     */
    public static String getFileSafeProcessName() {
        // For example "com.app:remote" becomes "com.app-remote".
        return getProcessName().replace(':', '-');
    }
}
