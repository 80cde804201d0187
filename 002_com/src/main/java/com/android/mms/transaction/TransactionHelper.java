package com.android.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Sends again the SMS waiting in the queued box (type 6), e.g. one that failed and was queued for
 * a retry: each goes back through SendMessageService.
 */
public class TransactionHelper {
    private static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final int TYPE_QUEUED = 6;

    private TransactionHelper() {
    }

    public static void sendQueuedMessages(Context context) {
        ArrayList<String> ids = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(SMS_URI, new String[] { "_id" }, "type=?",
                new String[] { String.valueOf(TYPE_QUEUED) }, "date ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        if (!ids.isEmpty()) {
            SendMessageService.sendSmsMessages(context, ids);
        }
    }
}
