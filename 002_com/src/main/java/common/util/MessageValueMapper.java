package common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Maps messages of the system message store to the app's own store: thread ids of original
 * messages, the local thread that holds the same conversation (matched by message date, as
 * com.xiaomi.mms.utils.LocalMergeUtils matches the other way), and values to write.
 */
public class MessageValueMapper {
    private static final Uri SYSTEM_MMS_URI = Uri.parse("content://mms");
    private static final Uri LOCAL_MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");

    /** values as mms.values.MessageValueMapper.normalizeValues gives them; null when nothing is left. */
    public static ContentValues normalize(ContentValues values) {
        ContentValues result = mms.values.MessageValueMapper.normalizeValues(values);
        return result == null || result.size() == 0 ? null : result;
    }

    /** The thread of the system multimedia message with this id, or -1. */
    public static long getThreadId(Context context, String originalMmsId) {
        return getThreadIdForUri(context, SYSTEM_MMS_URI, originalMmsId);
    }

    /** The thread_id of the row with _id originalId under uri, or -1. */
    public static long getThreadIdForUri(Context context, Uri uri, String originalId) {
        if (originalId == null) {
            return -1;
        }
        return queryLong(context, uri, "thread_id", "_id = ?", originalId.trim());
    }

    /**
     * The local thread holding the conversation of the system thread originalThreadId: the thread
     * of the local message dated as the system thread's first message; -1 when there is none.
     */
    public static long resolveLocalThreadId(Context context, long originalThreadId) {
        Cursor cursor = context.getContentResolver().query(SYSTEM_MMS_URI, new String[] {"date"},
                "thread_id = ?", new String[] {String.valueOf(originalThreadId)}, "date ASC");
        String date = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getString(0);
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return date == null ? -1 : queryLong(context, LOCAL_MMS_URI, "thread_id", "date = ?", date);
    }

    private static long queryLong(Context context, Uri uri, String column, String selection, String arg) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, selection,
                new String[] {arg}, null);
        try {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }
}
