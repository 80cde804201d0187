/*
 * Holds the server base URL and the content provider URIs the message sync code shares, each built
 * from a telephony table URI with query parameters appended. The sync URIs for SMS, MMS, threads
 * and private addresses carry caller_is_syncadapter=1 and privacy_flag=2, while the SIM card URI
 * carries only the sync adapter flag. The insert URIs for the same four tables add
 * need_full_insert_uri=1 and check_duplication=1 and omit privacy_flag.
 */
package com.miui.cloudservice.mms;

import android.net.Uri;

import ixtavex.android.provider.Telephony;

import normerio.miui.net.CloudManager;
import normerio.miui.provider.ExtraTelephony;

public class MmsSyncUris {
    public static final Uri MMS_INSERT_URI;
    public static final Uri MMS_URI;
    public static final String MMS_BASE_URL = CloudManager.URL_MMS_BASE;
    public static final Uri PRIVATE_ADDRESSES_INSERT_URI;
    public static final Uri PRIVATE_ADDRESSES_URI;
    public static final Uri SIM_CARDS_URI;
    public static final Uri SMS_INSERT_URI;
    public static final Uri SMS_SYNC_URI = Telephony.Sms.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", "2").build();
    public static final Uri THREADS_INSERT_URI;
    /**
     * Of the sync URIs, only the threads URI also passes simple=true.
     */
    public static final Uri THREADS_SYNC_URI = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", "2").build();

    static {
        // The remaining URIs are set here once, when the class initializes, so every field is
        // built before another class can read it.
        MMS_URI = Telephony.Mms.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", "2").build();
        PRIVATE_ADDRESSES_URI = ExtraTelephony.PrivateAddresses.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", "2").build();
        SIM_CARDS_URI = ExtraTelephony.SimCards.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").build();
        SMS_INSERT_URI = Telephony.Sms.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
        MMS_INSERT_URI = Telephony.Mms.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
        THREADS_INSERT_URI = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
        PRIVATE_ADDRESSES_INSERT_URI = ExtraTelephony.PrivateAddresses.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
    }
}
