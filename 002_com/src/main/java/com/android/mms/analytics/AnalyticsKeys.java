/*
 * Holds the event names and attribute keys handed to AnalyticsTracker, either as the event key or
 * as keys in its attribute maps.
 */
package com.android.mms.analytics;

public class AnalyticsKeys {
    public static String MX_STATUS_EVENT = "mx_status_event";
    public static String MX_STATUS = "mx_status";
    public static String MID = "mid";

    /**
     * MX_QUERY_PRESENCE is tracked by startPresenceQuery, and MX_ACK_PRESENCE by endPresenceQuery,
     * which attaches PRESENCE_DELAY in milliseconds.
     */
    public static String MX_QUERY_PRESENCE = "mx_query_presence";
    public static String MX_ACK_PRESENCE = "mx_ack_presence";

    public static String MX_SEND = "mx_send";
    public static String MX_RECEIVE = "mx_receive";
    public static String MX_SEND_SUCCESS = "mx_send_success";
    public static String MX_DELIVERED = "mx_delivered";
    public static String MX_FAILED = "mx_failed";

    /**
     * These attribute keys carry a ContactKind string and are set by reportToContact and
     * reportFromContact.
     */
    public static String TO_ADDRESS = "to_address";
    public static String FROM_ADDRESS = "from_address";

    public static String MMSSMS_SEND = "mmssms_send";
    public static String MMSSMS_RECEIVE = "mmssms_receive";

    public static String TURN_ON_MX = "turn_on_mx";
    public static String TURN_OFF_MX = "turn_off_mx";

    /**
     * MODEL and VERSION are added to every map passed through reportEvent.
     */
    public static String MODEL = "model";
    public static String NEW_MESSAGE = "new_message";
    public static String VERSION = "version";
    public static String PHONE_NUMBER = "phone_number";
    public static String PRESENCE_DELAY = "presence_delay";

    public static String MX_ACTIVATION_REMINDER = "mx_activation_reminder";
    public static String MX_ACTIVATION_REMINDER_WITH_MSG = "mx_activation_reminder_with_msg";
    public static String MX_ACTIVATION_ENABLE_WITH_MSG = "mx_activation_enable_with_msg";

    public static String MX_ACTIVATION_ENABLE = "mx_activation_enable";
    public static String MX_ACTIVATION_CANCEL = "mx_activation_cancel";
    
    public static String FESTIVAL_TAB_CLICK = "festival_tab_click";
    public static String FESTIVAL_CATEGORY_CLICK = "festival_category_click";
    public static String FESTIVAL_ITEM_CLICK = "festival_item_click";
}
