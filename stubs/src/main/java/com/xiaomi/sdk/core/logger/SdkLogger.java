package com.xiaomi.sdk.core.logger;

import com.xiaomi.channel.a.d.c;

/**
 * Stand-in for the push SDK's logger switch (com.xiaomi.sdk.core.logger.SdkLogger), which no
 * package registry serves: it holds the logger and the level that the application sets.
 */
public class SdkLogger {
    private static c sLogger;
    private static int sLogLevel;

    public static void setLogger(c logger) {
        sLogger = logger;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
