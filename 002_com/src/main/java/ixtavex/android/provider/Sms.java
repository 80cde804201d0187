package ixtavex.android.provider;

import android.net.Uri;

/** The SMS table of the app's message providers under its short import name. */
public final class Sms {
    public static final Uri CONTENT_URI = Telephony.Sms.CONTENT_URI;

    private Sms() {
    }
}
