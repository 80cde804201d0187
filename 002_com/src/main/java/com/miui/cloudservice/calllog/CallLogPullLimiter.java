/*
 * Rate-limits pulls with a window kept in shared preferences, made of a start time and a counter
 * that allows up to 2000 counted pulls within 24 hours of the window start. It also records a get
 * event with the current time and a log string through the analytics tracker.
 */
package com.miui.cloudservice.calllog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import com.miui.cloudservice.util.CloudServicePreferences;

import miui.analytics.AnalyticsTracker;

public class CallLogPullLimiter {
    private static String KEY_BEGIN_PULL_TIME = "pref_key_begin_pull_time";
    private static String KEY_SUM_PULL_COUNT = "pref_key_sum_pull_count";
    private static long PULL_INTERVAL_MS = 24 * 60 * 60 * 1000L;
    private static int PULL_LIMIT = 2000;
    
    private static String EVENT_GET = "event_get";
    private static String KEY_TIME = "key_time";
    private static String KEY_LOG = "key_log";
    
    /**
     * Each call both checks and consumes. A call 24 hours or more after the window start opens a
     * new window, resets the count to 0 and is allowed without being counted; with the default
     * start of 0, the first call ever does this. Within a window, counts 0 to 1999 are incremented
     * and allowed, so the 2002nd call of a window is the first refused.
     */
    public static boolean isPullLimitReached(Context context) {
        boolean pullLimitReached = false;
        
        long curTime = System.currentTimeMillis();
        SharedPreferences sp = CloudServicePreferences.getPreferences(context);
        long begintTime = sp.getLong(KEY_BEGIN_PULL_TIME, 0);
        if (curTime - begintTime >= PULL_INTERVAL_MS) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_BEGIN_PULL_TIME, curTime);
            editor.putInt(KEY_SUM_PULL_COUNT, 0);
            editor.commit();
        } else {
            int sumPullCount = sp.getInt(KEY_SUM_PULL_COUNT, 0);
            if (sumPullCount < PULL_LIMIT) {
                sp.edit().putInt(KEY_SUM_PULL_COUNT, ++sumPullCount).commit();
            } else {
                pullLimitReached = true;
            }
        }
        return pullLimitReached;
    }
    
    public static void trackEventGet(String log) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_TIME, String.valueOf(System.currentTimeMillis()));
        params.put(KEY_LOG, log);
        AnalyticsTracker.getInstance().trackEvent(EVENT_GET, params);
    }
}
