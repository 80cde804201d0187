/*
 * Static pass-throughs that call trackEvent or trackEventValue on the passed g instance with the
 * given arguments.
 */
package com.xiaomi.xmsf.account.cloud;

import miui.analytics.g;

public class AnalyticsHelper {
    public static void recordEvent(g tracker, String event) {
        tracker.trackEvent(event);
    }
    
    public static void recordEventValue(g tracker, String event, Object value) {
        tracker.trackEventValue(event, value);
    }
}
