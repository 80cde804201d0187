package ixtavex.android.a;

import android.net.Uri;

/** The phone's own sent box (the app's SMS store), which sent messages are restored into, under its short name. */
public final class l {
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/sent");

    private l() {
    }
}
