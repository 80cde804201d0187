package ixtavex.android.a;

import android.net.Uri;

/** The MMS table of the app's message providers and its address checks, under its short name. */
public final class j {
    public static final Uri CONTENT_URI = ixtavex.android.provider.Telephony.Mms.CONTENT_URI;

    private j() {
    }

    public static boolean isEmailAddress(String address) {
        return android.provider.Telephony.Mms.isEmailAddress(address);
    }

    public static boolean isPhoneNumber(String number) {
        return android.provider.Telephony.Mms.isPhoneNumber(number);
    }
}
