package com.xiaomi.mms.utils.logging;

import android.util.Log;

/**
 * Writes LogUtil's messages to the system log under the tag "Mms".
 */
public class LogcatLogger implements Logger {
    private static final String TAG = "Mms";

    @Override
    public void log(String message) {
        Log.v(TAG, message);
    }

    @Override
    public void log(String message, Throwable t) {
        Log.v(TAG, message, t);
    }
}
