package normerio.miui.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.nio.CharBuffer;

/**
 * Dates of calls and messages as the lists show them.
 */
public class MiuiDateUtils {
    private MiuiDateUtils() {
    }

    /**
     * Appends how long ago the time was ("5 min. ago", "Yesterday", a date) to the buffer; with
     * withTime, a time before today also gets its time of day.
     */
    public static void getRelativeTimeSpanString(Context context, long millis, boolean withTime, CharBuffer out) {
        long now = System.currentTimeMillis();
        out.append(DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));
        if (withTime && !DateUtils.isToday(millis)) {
            out.append(' ').append(DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME));
        }
    }

    public static String formatDateTime(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context, millis, flags);
    }
}
