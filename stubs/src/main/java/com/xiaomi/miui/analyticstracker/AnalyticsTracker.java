package com.xiaomi.miui.analyticstracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics tracker library (com.xiaomi.miui.analyticstracker), which no package
 * registry serves and whose server is not rebuilt: it writes the events tracked while a session is
 * open to the log, and sends nothing.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private Context mContext;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startSession(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void trackEvent(String event) {
        trackEvent(event, new HashMap<String, String>());
    }

    public void trackEvent(String event, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("value", value);
        trackEvent(event, params);
    }

    public synchronized void trackEvent(String event, Map<String, String> params) {
        if (mContext == null) {
            return;
        }
        Log.d("AnalyticsTracker", event + " " + params);
    }

    public synchronized void endSession() {
        mContext = null;
    }
}
