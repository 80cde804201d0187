package com.xiaomi.common.library;

import android.util.Log;

/**
 * The common library's log switches: verbose logging is on when the log tag "CommonLibrary" is
 * set to VERBOSE (setprop log.tag.CommonLibrary VERBOSE).
 */
public class DebugLog {
    public static final String TAG = "CommonLibrary";
    public static final boolean VERBOSE = Log.isLoggable(TAG, Log.VERBOSE);
    /** How many background chunks of work a screen may start at once; 0 (unset) means one. */
    public static int threadCount;

    private DebugLog() {
    }
}
