package ixtavex.android.a;

import android.net.Uri;

/** The SMS table of the app's message providers, under its short name. */
public final class q {
    public static final Uri CONTENT_URI = ixtavex.android.provider.Telephony.Sms.CONTENT_URI;

    private q() {
    }

    /** Whether messages in the box (sent, outbox, failed, queued) are ones that this phone sent. */
    public static boolean isOutgoingFolder(int messageType) {
        return android.provider.Telephony.Sms.isOutgoingFolder(messageType);
    }
}
