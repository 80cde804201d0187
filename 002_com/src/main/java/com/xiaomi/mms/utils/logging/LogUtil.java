/*
 * Static logging front end: each level-named method joins tag and message with ", " and calls log
 * with a numeric level. Verbose and debug both use 1, warn uses 2 and error uses 4. log forwards
 * to the shared sLogger only when the level is at least LOG_LEVEL; with LOG_LEVEL at 0, every
 * message is forwarded.
 */
package com.xiaomi.mms.utils.logging;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logging helper that forwards messages to a {@link Logger}. Messages below
 * {@link #LOG_LEVEL} are dropped.
 */
public abstract class LogUtil {

    /**
     * Minimum level of messages that are forwarded (1 verbose and debug, 2 warn, 4 error).
     */
    private static int LOG_LEVEL = 0;

    private static Logger sLogger = new LogcatLogger();

    private static SparseArray<Long> sTimeMap = new SparseArray<Long>();
    private static SparseArray<String> sNameMap = new SparseArray<String>();
    private static final Integer INVALID_ID = -1;
    private static AtomicInteger sNextId = new AtomicInteger(1);

    public static void w(String tag, String message) {
        log(2, tag + ", " + message);
    }

    public static void v(String message) {
        log(1, message);
    }

    public static void v(String tag, String message) {
        log(1, tag + ", " + message);
    }

    public static void d(String tag, String message) {
        log(1, tag + ", " + message);

    }

    public static void v(String tag, String message, Throwable b) {
        log(1, tag + ", " + message, b);
    }

    public static void e(String tag, String message, Throwable b) {
        log(4, tag + ", " + message, b);
    }

    public static void e(Throwable b) {
        log(4, b);
    }

    public static void e(String message) {
        log(4, message);
    }

    public static void e(String tag, String message) {
        log(4, tag + ", " + message);
    }

    /**
     * Example: w("Net", "timeout") arrives here as level 2 with "Net, timeout"; 2 is at least 0,
     * so it reaches sLogger.
     */
    public static void log(int logLevel, String message) {
        if (logLevel >= LOG_LEVEL) {
            sLogger.log(message);
        }
    }

    public static void log(int logLevel, Throwable b) {
        if (logLevel >= LOG_LEVEL) {
            // A throwable logged on its own is passed with an empty message.
            sLogger.log("", b);
        }
    }

    public static void log(int logLevel, String message, Throwable b) {
        if (logLevel >= LOG_LEVEL) {
            sLogger.log(message, b);
        }
    }
}
