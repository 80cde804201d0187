package com.xiaomi.mms.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

/**
 * Message-level upkeep that BatchModeHelper runs or defers: the thread summaries of the given
 * threads, the attachment row of a message, and attachment rows left without their message.
 */
public class MessageDbUtils {

    public static void refreshMessageData(Context context, SQLiteDatabase db, boolean force, long threadId) {
        ProviderDbUtils.refreshThread(db, threadId);
    }

    public static void refreshMessageData(Context context, SQLiteDatabase db, boolean force, Set<Long> threadIds) {
        for (long threadId : threadIds) {
            ProviderDbUtils.refreshThread(db, threadId);
        }
    }

    /** The rowid of the attachment row of sms message smsId, or -1. */
    public static long getAttachmentId(SQLiteDatabase db, long smsId) {
        Cursor c = db.query("attachments", new String[]{"sms_id"}, "sms_id=?", new String[]{String.valueOf(smsId)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Drops the attachment rows whose message is gone. */
    public static void updateFiles(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("DELETE FROM attachments WHERE sms_id NOT IN (SELECT _id FROM sms)");
    }
}
