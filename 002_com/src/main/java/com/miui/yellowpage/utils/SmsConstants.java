/*
 * Holds the SMS content URI and a four-column projection for querying it.
 */
package com.miui.yellowpage.utils;

import android.net.Uri;
import android.provider.Telephony;

public interface SmsConstants {
    public static final String[] SMS_PROJECTION = new String[]{"_id", "type", "date", "address"};
    public static final Uri URI = Telephony.Sms.CONTENT_URI;
}
