/*
 * Logs every message under one tag, prefixed with the source file and position of the code that
 * called the log method.
 */
package com.miui.cloudservice.mms;

import android.util.Log;

public class MmsLog {
    // file and line of the code that called one of the public log methods
    private static String getCallerLocation() {
        // The fixed frame index assumes exactly one public log method sits between the caller and
        // this helper; calling it through another layer reports the wrong frame.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return caller.getFileName() + "(" + caller.getLineNumber() + "): ";
    }

    public static void logVerbose(final String message) {
        Log.v("CloudService.Mms", getCallerLocation() + message);
    }

    public static void logDebug(final String message) {
        Log.d("CloudService.Mms", getCallerLocation() + message);
    }

    public static void logWarning(final String message) {
        Log.w("CloudService.Mms", getCallerLocation() + message);
    }

    public static void logError(final String message) {
        Log.e("CloudService.Mms", getCallerLocation() + message);
    }

    public static void logException(final Exception e) {
        Log.e("CloudService.Mms", getCallerLocation() + "Caught exception", e);
    }
}
