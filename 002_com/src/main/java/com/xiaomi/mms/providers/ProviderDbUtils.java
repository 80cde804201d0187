package com.xiaomi.mms.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the threads table in step with the messages: each step that BatchModeHelper runs (or
 * queues) for a thread id lands here. A thread's summary (count, unread, date, snippet, error)
 * is computed from its visible sms and pdu rows; a thread left with none that is not deleted is removed.
 */
public class ProviderDbUtils {

    public static void deleteThread(Context context, SQLiteDatabase db, long threadId) {
        if (getReferenceCount(db, threadId) == 0) {
            db.delete("threads", "_id=?", new String[]{String.valueOf(threadId)});
        } else {
            refreshThread(db, threadId);
        }
    }

    /** Removes canonical addresses that no thread lists any more. */
    public static void deleteAddress(SQLiteDatabase db, long threadId) {
        db.execSQL("DELETE FROM canonical_addresses WHERE NOT EXISTS (SELECT 1 FROM threads"
                + " WHERE ' ' || threads.recipient_ids || ' ' LIKE '% ' || canonical_addresses._id || ' %')");
    }

    public static void deletePart(SQLiteDatabase db, long threadId) {
        refreshThread(db, threadId);
    }

    public static void deleteMms(SQLiteDatabase db, long threadId) {
        refreshThread(db, threadId);
    }

    public static void deleteRecipient(SQLiteDatabase db, long threadId) {
        refreshThread(db, threadId);
    }

    public static void deleteAttachment(SQLiteDatabase db, long smsId) {
        db.delete("attachments", "sms_id=?", new String[]{String.valueOf(smsId)});
    }

    /** The messages still shown in the thread (not deleted). */
    public static int getReferenceCount(SQLiteDatabase db, long threadId) {
        return countMessages(db, threadId, "deleted=0");
    }

    public static void moveToThread(SQLiteDatabase db, long from, long to) {
        db.execSQL("UPDATE sms SET thread_id=? WHERE thread_id=?", new Object[]{to, from});
        refreshThread(db, to);
    }

    public static void updateMovedThread(SQLiteDatabase db, long threadId) {
        refreshThread(db, threadId);
    }

    public static void cleanUpMovedThread(SQLiteDatabase db, long threadId) {
        if (countMessages(db, threadId, null) == 0) {
            db.delete("threads", "_id=?", new String[]{String.valueOf(threadId)});
        }
    }

    public static void refreshMovedThread(SQLiteDatabase db, long threadId) {
        refreshThread(db, threadId);
    }

    public static void finishMovedThread(SQLiteDatabase db, long threadId) {
        deleteAddress(db, threadId);
    }

    static void refreshThread(SQLiteDatabase db, long threadId) {
        String id = String.valueOf(threadId);
        // A blocked message counts in the blocked thread's summary alone, as the queries leave it out of a normal thread.
        String visible = "thread_id=? AND (deleted=0 OR block_type>1)"
                + " AND (block_type<=1 OR thread_id IN (SELECT _id FROM threads WHERE block_type>1))";
        // Both stores' messages: an MMS is dated in seconds, and its text is its subject or its preview's.
        String messages = "(SELECT date, read, type, body FROM sms WHERE " + visible
                + " UNION ALL SELECT date * 1000 + date_ms_part, read, CASE msg_box WHEN 3 THEN 3 ELSE 0 END,"
                + " IFNULL(NULLIF(sub, ''), snippet) FROM pdu WHERE " + visible + ")";
        // A draft (type 3) is no message of the thread's count.
        db.execSQL("UPDATE threads SET"
                + " message_count=(SELECT COUNT(*) FROM " + messages + " WHERE type<>3),"
                + " unread_count=(SELECT COUNT(*) FROM " + messages + " WHERE read=0),"
                + " read=(SELECT COUNT(*) FROM " + messages + " WHERE read=0)=0,"
                + " error=(SELECT COUNT(*) FROM " + messages + " WHERE type=5),"
                + " date=IFNULL((SELECT MAX(date) FROM " + messages + "), date),"
                + " snippet=(SELECT body FROM " + messages + " ORDER BY date DESC LIMIT 1)"
                + " WHERE _id=?", new Object[]{id, id, id, id, id, id, id, id, id, id, id, id, id});
    }

    private static int countMessages(SQLiteDatabase db, long threadId, String extra) {
        String where = ProviderUtils.concatenateWhere("thread_id=?", extra);
        Cursor c = db.rawQuery("SELECT (SELECT COUNT(*) FROM sms WHERE " + where + ") + (SELECT COUNT(*) FROM pdu WHERE "
                + where + ")", new String[]{String.valueOf(threadId), String.valueOf(threadId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
