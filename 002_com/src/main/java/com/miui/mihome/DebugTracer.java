package com.miui.mihome;

import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

/**
 * Debug-build trace: logs the calling class and method with a message.
 */
public class DebugTracer {
    public static void trace(String message) {
        if (CommonConstants.IS_DEBUG) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            StackTraceElement caller = stack.length > 3 ? stack[3] : null;
            Log.d("DebugTracer", (caller != null ? caller.getClassName() + "." + caller.getMethodName() + " " : "") + message);
        }
    }
}
