package com.xiaomi.common.utils.log;

import android.util.Log;

/**
 * The common library's log, under one tag.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void d(Throwable t) {
        Log.d(TAG, Log.getStackTraceString(t));
    }
}
