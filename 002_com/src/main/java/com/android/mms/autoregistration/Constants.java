/*
 * Holds build switches, retry limits, millisecond durations, log tags, broadcast action strings,
 * carrier codes and model strings for the registration code. Data falls back to SERVER_ADDRESS
 * when no address is stored, and Utils logs under TAG_DATA.
 */
package com.android.mms.autoregistration;

public class Constants {

    /** Build time swtiches **/
    public static final boolean LOGD = true;
    public static final boolean LOGV = true;

    public static final int TRY_AGAIN_TIMES_MAX = 3;

    /**
     * Durations are in milliseconds, so one minute is 60,000 and two minutes 120,000.
     */
    public static final long TIME_ONE_MIN = 1 * 60 * 1000;
    public static final long TIME_TWO_MIN = 2 * 60 * 1000;
    /**
     * Thirty minutes, or 1,800,000 ms.
     */
    public static final long TIME_WAIT_WIFI = 30 * 60 * 1000;
    // for CT
    public static final int SEND_SMS_MAX_TIME = 3;// the max times to try
                                                  // when failed/on/off;
    public static final String TAG = "SMSAutoRegistration";
    public static final String TAG_DATA = "HttpAutoRegistration";

    public static final int TIME_DELAY = 1000 * 60;
    /**
     * Six hours is 21,600,000 ms, and the int product fits without overflow before widening to
     * long.
     */
    public static final long POLLING_INTERVAL_MS = 1000 * 60 * 60 * 6;
    /**
     * Not final, so code can reassign it at run time, and Data.getUrlAddress returns whatever it
     * holds when no address key is stored.
     */
    public static String SERVER_ADDRESS = "http://dm.wo.com.cn:6001/register";
    public static final String MCC_CHINA = "460";

    public static final String CU_NUMBER = "10655459";
    public static final short CU_PORT = 26680;
    public static final String ACTION_CU_SMS_SENT = "com.xiaomi.CUSMSAutoRegistration_SMS_SENT";

    /**
     * Each operator code is the three-digit country code, the same value as MCC_CHINA, followed by
     * a two-digit network code.
     */
    public static final String CU_MCCMNC1 = "46001";
    public static final String CU_MCCMNC2 = "46006";
    public static final String DEVICE_MODEL1 = "XMP-2012053";
    public static final String DEVICE_MODEL2 = "XMP-2012062";
    public static final String DEVICE_MODEL2S = "XMP-2013021";

    public static final String ACK_CT_RECEIVED = "com.xiaomi.CTSMSAutoRegistration_ACK_RECEIVED";
    public static final String ACTION_CT_SMS_SENT = "com.xiaomi.ctsmsautoregistration.SMS_SENT";
    public static final String ACTION_CT_SEND_SMS_FAILED = "com.xiaomi.ctsmsautoregistration.SEND_SMS_FAILED";
    public static final String DEFAULT_SP_NUMBER = "10659401";
    public static final int TRY_TOTAL_TIMES_MAX = 10;
    public static final int TEN_SECONED = 10000;
    public static final String CHINA_MCC = "460";
    public static final String DEVICE_MODEL = "XMP-MI ONE C1";

    public static final int MESSAGE_MONITOR_CDMA_NETWORK = 1;
    public static final int MESSAGE_CDMA_NETWORK_READY = 2;

}
