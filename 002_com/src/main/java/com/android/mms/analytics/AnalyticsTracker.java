/*
 * Sends each usage event through the instance returned by g.getInstance(), calling startSession,
 * trackEvent and endSession in that order. reportEvent adds the device model and incremental build
 * version to a caller's attribute map. reportToContact and reportFromContact attach a contact kind
 * chosen by getContactKind, and trackEvent sends a bare event name. startPresenceQuery and
 * endPresenceQuery share the static presenceStartTimes map to report how long a presence query for
 * one number took.
 */
package com.android.mms.analytics;

import android.content.Context;
import android.os.Build;

import com.android.mms.data.Contact;

import java.util.HashMap;
import java.util.Map;

import miui.analytics.g;

public class AnalyticsTracker {

    // The entry represents <mobile_number, enter_time_in_millis>
    private static Map<String, Long> presenceStartTimes;
    /**
     * When false, each reporting method returns before touching presenceStartTimes or g;
     * getContactKind does not check it.
     */
    private static boolean enabled = true;

    static {
        presenceStartTimes = new HashMap<String, Long>();
    }

    public static void reportEvent(Context context, String key, Map<String, String> map) {
        if (!enabled) return;

        if (map == null) {
            map = new HashMap<String, String>(4);
        }

        // The caller's map is modified in place, and these two puts overwrite any values it
        // already holds under the same keys.
        map.put(AnalyticsKeys.MODEL, Build.MODEL);
        map.put(AnalyticsKeys.VERSION, Build.VERSION.INCREMENTAL);

        final g instance = g.getInstance();
        instance.startSession(context);
        instance.trackEvent(key, map);
        instance.endSession();
    }

    public static void startPresenceQuery(Context context, String mobile) {
        if (!enabled) return;

        long now = System.currentTimeMillis();
        // A null or empty number stores no start time, yet the query event is still tracked; a
        // repeat start for the same number overwrites the earlier time.
        if (mobile != null && !mobile.isEmpty()) {
            presenceStartTimes.put(mobile, now);
        }

        trackEvent(context, AnalyticsKeys.MX_QUERY_PRESENCE);
    }

    public static void endPresenceQuery(Context context, String mobile) {
        if (!enabled) return;

        long now = System.currentTimeMillis();
        long dur = 0;

        // Without a matching start the delay stays 0; for example a start at 1000 ms and an end at
        // 1350 ms reports "350", and because the entry is removed a second end reports "0".
        if (mobile != null && !mobile.isEmpty() && presenceStartTimes.containsKey(mobile)) {
            dur = now - presenceStartTimes.get(mobile);
            presenceStartTimes.remove(mobile);
        }

        Map<String, String> map = new HashMap<String, String>(2);
        map.put(AnalyticsKeys.PRESENCE_DELAY, String.valueOf(dur));

        final g instance = g.getInstance();
        instance.startSession(context);
        instance.trackEvent(AnalyticsKeys.MX_ACK_PRESENCE, map);
        instance.endSession();
    }

    public static String getContactKind(Contact contact) {
        if (contact == null) {
            return ContactKind.UNKNOWN;
        } else if (contact.isContact()) {
            return ContactKind.CONTACT;
        } else if (contact.isYellowPage()) {
            return ContactKind.YELLOW_PAGE;
        } else {
            return ContactKind.OTHER;
        }
    }

    public static void reportToContact(Context context, String key, Contact contact) {
        if (!enabled) return;
        
        Map<String, String> map = new HashMap<String, String>(4);
        String kind = getContactKind(contact);
        map.put(AnalyticsKeys.TO_ADDRESS, kind);

        final g instance = g.getInstance();
        instance.startSession(context);
        instance.trackEvent(key, map);
        instance.endSession();
    }

    public static void reportFromContact(Context context, String key, Contact contact) {
        if (!enabled) return;
        
        Map<String, String> map = new HashMap<String, String>(4);
        String kind = getContactKind(contact);
        map.put(AnalyticsKeys.FROM_ADDRESS, kind);

        final g instance = g.getInstance();
        instance.startSession(context);
        instance.trackEvent(key, map);
        instance.endSession();
    }
  
    public static void trackEvent(Context context, String event) {
        if (!enabled) return;
        
        g instance = g.getInstance();
        instance.startSession(context);
        instance.trackEvent(event);
        instance.endSession();
    }
}
