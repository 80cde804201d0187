package com.android.mms.transaction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Sends the timed messages: messages waiting in the outbox with a send time ("timed") go out when
 * that time comes. One alarm is kept, for the earliest time still ahead; when it rings, every
 * message whose time has come is handed to SendMessageService and the next alarm is set.
 */
public class TimedMessageReceiver extends BroadcastReceiver {
    private static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final Uri MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static final String SMS_PENDING = "type=4 AND timed>0";
    private static final String MMS_PENDING = "msg_box=4 AND timed>0";

    @Override
    public void onReceive(Context context, Intent intent) {
        String now = String.valueOf(System.currentTimeMillis());
        ArrayList<String> sms = ids(context, SMS_URI, SMS_PENDING + " AND timed<=?", now);
        ArrayList<String> mms = ids(context, MMS_URI, MMS_PENDING + " AND timed<=?", now);
        // Handed to sending, they are ordinary outgoing messages from now on.
        ContentValues values = new ContentValues(2);
        values.put("timed", 0);
        values.put("disable_merge_local_key", true);
        for (String id : sms) {
            context.getContentResolver().update(Uri.withAppendedPath(SMS_URI, id), values, null, null);
        }
        values.remove("disable_merge_local_key");
        for (String id : mms) {
            context.getContentResolver().update(Uri.withAppendedPath(MMS_URI, id), values, null, null);
        }
        if (!sms.isEmpty()) {
            SendMessageService.sendSmsMessages(context, sms);
        }
        if (!mms.isEmpty()) {
            SendMessageService.sendMmsMessages(context, mms);
        }
        scheduleNext(context);
    }

    /** Sets the alarm for the earliest timed message still ahead, or clears it when none is. */
    public static void scheduleNext(Context context) {
        String now = String.valueOf(System.currentTimeMillis());
        long next = Math.min(earliest(context, SMS_URI, SMS_PENDING + " AND timed>?", now),
                earliest(context, MMS_URI, MMS_PENDING + " AND timed>?", now));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, TimedMessageReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (next == Long.MAX_VALUE) {
            alarms.cancel(operation);
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, next, operation);
        }
    }

    private static ArrayList<String> ids(Context context, Uri uri, String where, String now) {
        ArrayList<String> ids = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(uri, new String[] { "_id" }, where, new String[] { now }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        return ids;
    }

    private static long earliest(Context context, Uri uri, String where, String now) {
        Cursor c = context.getContentResolver().query(uri, new String[] { "MIN(timed)" }, where, new String[] { now }, null);
        if (c == null) {
            return Long.MAX_VALUE;
        }
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : Long.MAX_VALUE;
        } finally {
            c.close();
        }
    }
}
