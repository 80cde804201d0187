package ixtavex.android.a;

import android.net.Uri;

/** The phone's own inbox (the app's SMS store), which messages are restored and filed into, under its short name. */
public final class p {
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");

    private p() {
    }
}
