/*
 * Call log URI that includes voicemail entries, with the column projection used to query it.
 */
package com.miui.yellowpage.utils;

import android.net.Uri;

import miui.provider.CallLogCache;

public interface VoicemailConstants {
    public static final Uri URI = CallLogCache.CONTENT_URI_WITH_VOICEMAIL;
    public static final String[] VOICEMAIL_COLUMNS = new String[]{"date", "duration", "number", "type", "_id", "voicemail_uri", "forwarded_call", "normalized_number"};
}
