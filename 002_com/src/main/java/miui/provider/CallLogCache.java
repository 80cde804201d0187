package miui.provider;

import android.net.Uri;

/**
 * The calls table of the app's own call log (authority miui_call_log), which the yellow pages
 * update service fills with cached antispam types, laid out as the framework's CallLog.Calls.
 */
public final class CallLogCache {
    public static final Uri CONTENT_URI = normerio.miui.provider.CallLog.Calls.CONTENT_URI;
    /** The same table with voicemail rows included, as the framework's URI of that name. */
    public static final Uri CONTENT_URI_WITH_VOICEMAIL =
            CONTENT_URI.buildUpon().appendQueryParameter("allow_voicemails", "true").build();

    private CallLogCache() {
    }
}
