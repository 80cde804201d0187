package ixtavex.android.a;

import android.net.Uri;

/** The conversations table of the app's message providers, under its short name. */
public final class d {
    public static final Uri CONTENT_URI = ixtavex.android.provider.Telephony.Threads.CONTENT_URI;

    private d() {
    }
}
