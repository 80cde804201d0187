/*
 * Caps pulls per day using a counter and a window start kept in the default shared preferences,
 * and sends log text with a timestamp as a tracked event.
 */
package com.miui.cloudservice.calllog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import miui.analytics.g;

public class CallLogStats {
    private static String timeKey = "key_time";
    private static String logKey = "key_log";
    private static String eventName = "event_get";
    private static String beginPullTimeKey = "pref_key_begin_pull_time";
    private static String sumPullCountKey = "pref_key_sum_pull_count";
    private static int maxPullCount = 2000;
    private static long pullIntervalMillis = 24 * 60 * 60 * 1000;

    public static boolean checkPullLimit(Context context) {
        boolean exceeded = false;
        long currTime = System.currentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long beginPullTime = pref.getLong(beginPullTimeKey, 0);
        // A missing start time reads as 0, so the first call always opens a window; that opening
        // call resets the count to 0 without counting itself.
        if (currTime - beginPullTime >= pullIntervalMillis) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(beginPullTimeKey, currTime);
            editor.putInt(sumPullCountKey, 0);
            editor.commit();
        } else {
            int currPullCount = pref.getInt(sumPullCountKey, 0);
            // After the opening call, the next 2000 calls raise the count from 0 to 2000, and the
            // following call returns true without writing.
            if (currPullCount < maxPullCount) {
                pref.edit().putInt(sumPullCountKey, currPullCount + 1).commit();
            } else {
                exceeded = true;
            }
        }
        return exceeded;
    }

    public static void reportEvent(String log) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The map holds only strings, so epoch milliseconds are stored as decimal text.
        paramMap.put(timeKey, String.valueOf(System.currentTimeMillis()));
        paramMap.put(logKey, log);
        g.getInstance().trackEvent(eventName, paramMap);
    }
}
