/*
 * Reports messaging analytics events through the AnalyticsTracker singleton, wrapping each report
 * in its own startSession/endSession pair, and only while ENABLE_ANALYTICS is set. Send and
 * receive events carry a message-type string and the recipient or sender as classified by
 * getAddressType. Presence queries and acks are paired through a static map keyed by message id.
 * trackQueryPresenceEvent records the send time, and trackPresenceAckEvent later reads and removes
 * it to report the round-trip delay. The query must therefore be tracked before its ack to get a
 * nonzero delay.
 */
package com.android.mms.analytics;

import android.content.Context;
import android.os.Build;

import com.android.mms.data.Contact;
import com.xiaomi.miui.analyticstracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class MmsAnalyticsUtils {
    /**
     * Holds start times in epoch milliseconds for presence queries still awaiting an ack, keyed by
     * message id; an entry is removed only when a matching ack is tracked.
     */
    private static Map<String, Long> PRESENT_SEND_TIME_MAP = new HashMap<String, Long>();
    /**
     * Every tracking method checks this flag, and nothing in this class assigns it.
     */
    private static boolean ENABLE_ANALYTICS = true;

    public static void trackEvent(Context context, String eventId, Map<String, String> paramsMap) {
        if (ENABLE_ANALYTICS) {
            // A null map is replaced with a new one; a non-null map belongs to the caller and gets
            // MODEL and VERSION added to it in place.
            if (paramsMap == null) {
                paramsMap = new HashMap<String, String>(4);
            }
            paramsMap.put(MmsEventConstants.MODEL, Build.MODEL);
            paramsMap.put(MmsEventConstants.VERSION, Build.VERSION.INCREMENTAL);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(eventId, paramsMap);
            tracker.endSession();
        }
    }

    public static void trackQueryPresenceEvent(Context context, String msgId) {
        if (ENABLE_ANALYTICS) {
            final long curTime = System.currentTimeMillis();
            // Without a non-empty id no time is stored, so the matching ack will report a delay of
            // 0.
            if (msgId != null && !msgId.isEmpty()) {
                PRESENT_SEND_TIME_MAP.put(msgId, curTime);
            }
            trackEvent(context, MmsEventConstants.MX_QUERRY_PRESENCE_EVENT);
        }
    }

    public static void trackPresenceAckEvent(Context context, String msgId) {
        if (ENABLE_ANALYTICS) {
            final long endTime = System.currentTimeMillis();
            long delayTime = 0;

            // For example, a query recorded at 1000 and an ack at 1350 give a delay of 350, while
            // an unknown or empty id leaves 0. Removing the entry means a second ack for the same
            // id also reports 0.
            if (msgId != null && !msgId.isEmpty()
                    && PRESENT_SEND_TIME_MAP.containsKey(msgId)) {
                long startTime = PRESENT_SEND_TIME_MAP.get(msgId);
                delayTime = endTime - startTime;
                PRESENT_SEND_TIME_MAP.remove(msgId);
            }
            Map<String, String> paramMap = new HashMap<String, String>(2);
            paramMap.put(MmsEventConstants.PRESENCE_DELAY, String.valueOf(delayTime));

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(MmsEventConstants.MX_ACK_PRESENCE_EVENT, paramMap);
            tracker.endSession();
        }
    }

    /**
     * Unlike the map overload, this one adds no model or version parameters.
     */
    public static void trackEvent(Context context, String eventId) {
        if (ENABLE_ANALYTICS) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(eventId);
            tracker.endSession();
        }
    }

    public static void trackEventValue(Context context, String eventId, String value) {
        if (ENABLE_ANALYTICS) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(eventId, value);
            tracker.endSession();
        }
    }

    /**
     * The checks run in order, so a number found in the contacts database is reported as a contact
     * even if it is also a yellow page number.
     */
    public static String getAddressType(Contact contact) {
        if (contact == null) {
            return MmsEventConstants.AddressType.UNKNOWN;
        }
        if (contact.existsInDatabase()) {
            return MmsEventConstants.AddressType.CONTACT;
        }

        if (contact.isYellowPageNumber()) {
            return MmsEventConstants.AddressType.YELLOW_PAGE;
        } else {
            return MmsEventConstants.AddressType.OTHER;
        }
    }

    public static void trackSendMessageEvent(Context context, String eventId, Contact address,
                                             String mmsSmsType) {
        if (ENABLE_ANALYTICS) {
            Map<String, String> params = new HashMap<String, String>(4);
            String addressType = getAddressType(address);
            params.put(MmsEventConstants.TO_ADDRESS_TYPE, addressType);
            params.put(MmsEventConstants.SMS_MMS_TYPE, mmsSmsType);

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(eventId, params);
            tracker.endSession();
        }
    }

    public static void trackReceiveMessageEvent(Context context, String eventId, Contact address,
                                                String mmsSmsType) {
        if (ENABLE_ANALYTICS) {
            Map<String, String> params = new HashMap<String, String>(4);
            String addressType = getAddressType(address);
            params.put(MmsEventConstants.FROM_ADDRESS_TYPE, addressType);
            params.put(MmsEventConstants.SMS_MMS_TYPE, mmsSmsType);

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.startSession(context);
            tracker.trackEvent(eventId, params);
            tracker.endSession();
        }
    }
}
