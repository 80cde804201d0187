package ixtavex.android.a;

import android.net.Uri;

/** The combined SMS and MMS provider of the app, under its short name. */
public final class h {
    public static final Uri CONTENT_URI = ixtavex.android.provider.Telephony.MmsSms.CONTENT_URI;
    public static final Uri CONTENT_CONVERSATIONS_URI = Uri.withAppendedPath(CONTENT_URI, "conversations");
    public static final Uri SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "search");

    private h() {
    }
}
