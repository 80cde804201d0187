package miui.provider;

import android.content.Context;
import android.net.Uri;

import com.android.internal.telephony.CallerInfo;

public class CallLogCompat {
    public static final Uri CALLS_QUERY_URI = Uri.parse("content://call_log/calls_query");
    /**
     * Same URI as CallLogListener.CONTENT_URI with backup=true added as a query parameter.
     */
    public static final Uri BACKUP_CALLS_URI = CallLogListener.CONTENT_URI.buildUpon(
            ).appendQueryParameter("backup", "true").build();

    /**
     * Delegates to CallLogListener.addCall and returns the URI it produces.
     */
    public static Uri addCallLogEntry(CallerInfo ci, Context context, String number,
            int presentation, int callType, long start, int duration,
            int simId, int insertType) {
        return CallLogListener.addCall(ci, context, number, presentation, callType, start, duration);
    }
}
