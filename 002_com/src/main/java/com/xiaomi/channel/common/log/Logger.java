package com.xiaomi.channel.common.log;

import android.util.Log;

/** The push channel's log. */
public class Logger {
    private static final String TAG = "XMChannel";

    private Logger() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }
}
