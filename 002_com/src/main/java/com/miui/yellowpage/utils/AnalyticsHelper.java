/*
 * Keeps one lazily created shared helper and sends each analytics event inside its own tracker
 * session, opened before and closed right after.
 */
package com.miui.yellowpage.utils;

import android.content.Context;

import java.util.Map;

import miui.analytics.AnalyticsTracker;

public class AnalyticsHelper {
    public static AnalyticsHelper instance;

    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }

        return instance;
    }

    public void trackEvent(Context context, String pageCode, String actionId, Map<String, String> extras) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.startSession(context);
        // The event name joins page code and action id with an underscore, e.g. "home" and "click"
        // become "home_click".
        tracker.trackEvent(String.format("%s_%s", pageCode, actionId), extras);
        tracker.endSession();
    }
}
