package ixtavex.android.provider;

import android.net.Uri;

/** The MMS table of the app's message providers under its short import name. */
public final class Mms {
    public static final Uri CONTENT_URI = Telephony.Mms.CONTENT_URI;

    private Mms() {
    }

    public static boolean isEmailAddress(String address) {
        return Telephony.Mms.isEmailAddress(address);
    }

    public static String extractAddrSpec(String address) {
        return Telephony.Mms.extractAddrSpec(address);
    }
}
