/*
 * Holds the string event ids, parameter keys and parameter values that the analytics helpers pass
 * to the tracker. Nested classes group the values of the address-type and presence-status
 * parameters. All fields are public, static and non-final strings.
 */
package com.android.mms.analytics;

public class MmsEventConstants {
    public static String MX_STATUS_EVENT = "mx_status_event";
    public static String MX_STATUS = "mx_status";
    public static String MX_MID = "mid";

    public static class MxPresenceStatus {
        public static String MX_STATUS_ON = "on";
        public static String MX_STATUS_OFF = "off";
    }

    /**
     * These are the query and ack events that MmsAnalyticsUtils pairs by message id; the ack
     * carries PRESENCE_DELAY.
     */
    public static String MX_QUERRY_PRESENCE_EVENT = "mx_query_presence";
    public static String MX_ACK_PRESENCE_EVENT = "mx_ack_presence";
    public static String MX_SEND_EVENT = "mx_send";
    public static String MX_RECEIVE_EVENT = "mx_receive";
    public static String MX_SEND_SUCCESS_EVENT = "mx_send_success";
    public static String MX_DELIVERED_SUCCESS_EVENT = "mx_delivered";
    public static String MX_FAILED_EVENT = "mx_failed";

    /**
     * These parameter keys hold a getAddressType result, for send and receive events respectively.
     */
    public static String TO_ADDRESS_TYPE = "to_address";
    public static String FROM_ADDRESS_TYPE = "from_address";

    /**
     * These are the four results getAddressType can return; UNKNOWN is used only for a null
     * contact.
     */
    public static class AddressType {
        public static String CONTACT = "contact";
        public static String YELLOW_PAGE = "yellow_page";
        public static String OTHER = "other";
        public static String UNKNOWN = "unknown";
    }

    public static String MMS_SMS_SEND_EVENT = "mmssms_send";
    public static String MMS_SMS_RECEIVE_EVENT = "mmssms_receive";
    public static String MMS_TYPE = "MMS";
    public static String SMS_TYPE = "SMS";
    /**
     * This is the parameter key under which the send and receive helpers record their mmsSmsType
     * argument.
     */
    public static String SMS_MMS_TYPE = "type";

    public static String LOCK_MMS = "lock_mms";
    public static String UN_LOCK_MMS = "unlock_mms";

    public static String TURN_ON_MX_EVENT = "turn_on_mx";
    public static String TURN_OFF_MX_EVNET = "turn_off_mx";

    /**
     * MODEL and VERSION are the keys that the map-taking trackEvent fills from Build.MODEL and
     * Build.VERSION.INCREMENTAL.
     */
    public static String MODEL = "model";
    public static String NEW_MESSAGE_EVENT = "new_message";
    public static String VERSION = "version";
    public static String PHONE_NUMBER = "phone_number";
    /**
     * Its value is the query-to-ack delay in milliseconds as a decimal string, or "0" when no
     * query time was found.
     */
    public static String PRESENCE_DELAY = "presence_delay";

    public static String MX_ACTIVATION_REMINDER = "mx_activation_reminder";
    public static String MX_ACTIVATION_REMINDER_WITH_SENDING_MESSAGE = "mx_activation_reminder_with_msg";
    public static String MX_ACTIVATION_REMINDER_ENABLE_WITH_SENDING_MESSAGE = "mx_activation_enable_with_msg";
    public static String MX_ACTIVATION_REMINDER_ENABLE = "mx_activation_enable";
    public static String MX_ACTIVATION_REMINDER_CANCEL = "mx_activation_cancel";
}
