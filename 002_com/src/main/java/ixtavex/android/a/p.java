package ixtavex.android.a;

import android.net.Uri;

/** The phone's own MMS store, which messages are restored into, under its short name. */
public final class p {
    public static final Uri CONTENT_URI = android.provider.Telephony.Mms.CONTENT_URI;

    private p() {
    }
}
