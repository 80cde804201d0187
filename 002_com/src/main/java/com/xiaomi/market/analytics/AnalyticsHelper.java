package com.xiaomi.market.analytics;

/**
 * Plain stand-in for the analytics upload switch. The analytics tracker here (miui.analytics
 * .AnalyticsTracker) keeps no events, so there is never anything to upload.
 */
public class AnalyticsHelper {
    public static boolean shouldUpload() {
        return false;
    }
}
