/*
 * Wraps one analytics tracker in a reference-counted session. startAnalytics and endAnalytics
 * raise and lower a counter, opening the tracker session on the first start and closing it when
 * the count returns to zero. trackEvent opens a new session first if none is held. getCommonParams
 * builds the device fields that reporters attach to their events.
 */
package com.xiaomi.market.data;

import android.util.Log;

import com.xiaomi.market.ToastUtils;
import miui.analytics.AnalyticsTracker;
import com.xiaomi.market.cache.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built helper to other
     * threads.
     */
    private static volatile AnalyticsHelper instance;
    private AnalyticsTracker analytics;
    /**
     * Number of startAnalytics calls not yet matched by endAnalytics; a session is open exactly
     * while this is above zero.
     */
    private int mCount;

    private AnalyticsHelper() {
        this.analytics = null;
        this.mCount = 0;
        this.analytics = AnalyticsTracker.getInstance();
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                    // The singleton starts out holding one session, so mCount is 1 after the first
                    // getInstance.
                    instance.startAnalytics();
                }
            }
        }
        return instance;
    }

    public synchronized void trackEvent(String eventId, Map<String, String> params) {
        if (this.analytics == null) {
            Log.e("MarketAnalyticsHelper", "trackEvent - mXiaomiAnalytics is invalid.");
        } else {
            // A count of 0 means every session has ended. startAnalytics raises it to 1 and opens
            // a new session, which stays open after this event until endAnalytics is called.
            if (this.mCount == 0) {
                startAnalytics();
            }
            this.analytics.trackEvent(eventId, params);
        }
    }

    public synchronized void startAnalytics() {
        if (this.analytics == null) {
            Log.e("MarketAnalyticsHelper", "startAnalytics - mXiaomiAnalytics is invalid.");
        } else {
            int i = this.mCount;
            this.mCount = i + 1;
            if (i == 0) {
                this.analytics.startSession(ToastUtils.getContext());
            }
        }
    }

    public synchronized void endAnalytics() {
        if (this.analytics == null) {
            Log.e("MarketAnalyticsHelper", "endAnalytics - mXiaomiAnalytics is invalid.");
        } else if (this.mCount > 0) {
            this.mCount--;
            if (this.mCount == 0) {
                this.analytics.endSession();
            }
        }
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap();
        params.put("IMEI", DeviceInfo.deviceId);
        params.put("marketVersion", DeviceInfo.versionName);
        params.put("model", DeviceInfo.MODEL);
        params.put("version", DeviceInfo.incrementalVersion);
        // Height comes first: screenHeight 1920 and screenWidth 1080 give "1920*1080".
        params.put("resolution", DeviceInfo.screenHeight + "*" + DeviceInfo.screenWidth);
        return params;
    }
}
