package miui.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;

/**
 * Static helpers that insert or update SMS rows through a content resolver.
 */
final public class SmsProviderHelper {

    /**
     * Add an sms message to a given URI. The mx_status column is set to 1.
     *
     * @param resolver    the content resolver to use
     * @param uri         the URI to add the message to
     * @param address     the address of the sender
     * @param body        the body of the message
     * @param subject     the pseudo-subject of the message
     * @param date        the timestamp for the message, or null
     * @param read        true if the message has been read, false if not
     * @param deliveryReport true if a delivery report was requested, false if not
     * @param threadId    the thread_id of the message, or -1
     * @param simId       the sim_id of the message, or -1
     * @return the URI for the new message
     */
    public static Uri insertSms(ContentResolver resolver, Uri uri,
            String address, String body, String subject,
            Long date, boolean read, boolean deliveryReport,
            long threadId, long simId) {
        // The initial capacity is only a size hint; this method puts at most nine columns.
        ContentValues values = new ContentValues(10);

        values.put("address", address);
        // A null date leaves the date column out of the inserted values.
        if (date != null) {
            values.put("date", date);
        }
        values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put("subject", subject);
        values.put("body", body);
        // The status column is written only when a report was requested.
        if (deliveryReport) {
            values.put("status", Integer.valueOf(32));
        }
        // A threadId or simId of -1 means none was given, and that column is left out.
        if (threadId != -1L) {
            values.put("thread_id", Long.valueOf(threadId));
        }
        values.put("mx_status", Integer.valueOf(1));
        if (simId != -1L) {
            values.put("sim_id", Long.valueOf(simId));
        }

        return resolver.insert(uri, values);
    }

    /**
     * Same as the full overload with a null mx_id, so the mx_id column is not written.
     */
    public static boolean updateSms(Context context, Uri uri, int destBoxId,
            int errorCode, Long Otime, Integer status, int receivedStatus) {
        return updateSms(context, uri, destBoxId, errorCode,
                Otime, status, receivedStatus, null);
    }

    /**
     * Moves the message at uri into box destBoxId and writes its status columns. Returns true only
     * when exactly one row was updated. An unknown box id or a null uri returns false without
     * writing.
     */
    public static boolean updateSms(Context context, Uri uri, int destBoxId,
            int errorCode, Long Otime, Integer status, int receivedStatus, Long mx_id) {
        boolean markAsRead = false;
        boolean markAsUnread = false;
        boolean result = false;

        // Box types 1 and 3 keep the read flag, 2 and 4 are marked read, 5 and 6 unread
        switch(destBoxId) {
            case 1:
            case 3:
                break;
            case 2:
            case 4:
                markAsRead = true;
                break;
            case 5:
            case 6:
                markAsUnread = true;
                break;
            // Any other box id is rejected before anything is written.
            default:
                return result;
        }

        if (null != uri) {
            ContentValues values = new ContentValues();
            values.put("type", Integer.valueOf(destBoxId));
            if (markAsUnread) {
                values.put("read", Integer.valueOf(0));
            } else if (markAsRead) {
                values.put("read", Integer.valueOf(1));
            }
            if (Otime != null) {
                values.put("out_time", Otime);
            }
            if (status != null) {
                values.put("status", status);
            }
            // error_code and mx_status are always written, even when zero.
            values.put("error_code", Integer.valueOf(errorCode));

            values.put("mx_status", Integer.valueOf(receivedStatus));
            if (mx_id != null) {
                values.put("mx_id", mx_id);
            }

            int count = SqliteWrapper.update(context, context.getContentResolver(),
                    uri, values, null, null);
            // No matched row, or several, both count as failure.
            result = (count == 1);
        }
        return result;
    }
}
