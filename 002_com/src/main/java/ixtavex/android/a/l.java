package ixtavex.android.a;

import android.net.Uri;

/** The phone's own SMS store, which messages are restored into, under its short name. */
public final class l {
    public static final Uri CONTENT_URI = android.provider.Telephony.Sms.CONTENT_URI;

    private l() {
    }
}
