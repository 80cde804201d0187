package com.xiaomi.market.net.config;

/**
 * Remembers whether the market talks to the staging servers (set when the server urls are built).
 */
public class ConfigManager {
    private static volatile boolean sStagingMode;

    public static void setStagingMode(boolean staging) {
        sStagingMode = staging;
    }

    public static boolean isStagingMode() {
        return sStagingMode;
    }
}
