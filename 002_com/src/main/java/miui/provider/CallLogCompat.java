package miui.provider;

import android.content.Context;
import android.net.Uri;

import android.provider.CallLog.Calls;
import android.telecom.CallerInfo;

public class CallLogCompat {
    public static final Uri CALLS_QUERY_URI = Uri.parse("content://call_log/calls_query");
    /**
     * Same URI as Calls.CONTENT_URI with backup=true added as a query parameter.
     */
    public static final Uri BACKUP_CALLS_URI = Calls.CONTENT_URI.buildUpon(
            ).appendQueryParameter("backup", "true").build();

    /**
     * Delegates to Calls.addCall (in this framework's form: no features, phone account, data
     * usage or missed reason) and returns the URI it produces.
     */
    public static Uri addCallLogEntry(CallerInfo ci, Context context, String number,
            int presentation, int callType, long start, int duration,
            int simId, int insertType) {
        return Calls.addCall(ci, context, number, presentation, callType, 0, null, start, duration, null, 0, 0);
    }
}
