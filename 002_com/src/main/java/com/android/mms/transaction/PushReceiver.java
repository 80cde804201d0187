/*
 * Receives WAP push broadcasts and passes MMS notifications and SI/SL push messages to background
 * tasks, but only when this app should handle them. onReceive applies that gate and dispatchPush
 * routes by action and MIME type. Two static helpers query the same message content URI:
 * findThreadId maps a delivery or read report's message id to the thread_id of the matching row,
 * and hasContentLocation reports whether a notification's content location is already stored.
 */
package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SqliteWrapper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.ReadOrigInd;
import com.xiaomi.mms.utils.SystemUtils;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch needs both conditions: the named package is not a higher MMS permission holder,
        // and the priority preference is false. An unset preference defaults to true, so nothing
        // is dispatched.
        if (!SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite")
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true)) {
            dispatchPush(context, intent);
        }
    }

    protected boolean dispatchPush(Context context, Intent intent) {
        // Any of the three push actions is accepted, and the MIME type then picks the handler.
        if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED") || intent.getAction().equals("android.provider.Telephony.WAP_PUSH_DELIVER") || intent.getAction().equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
            if ("application/vnd.wap.mms-message".equals(intent.getType())) {
                ((PowerManager) context.getSystemService("power")).newWakeLock(1, "MMS PushReceiver").acquire(5000);
                new PushDownloadTask(this, context).execute(new Intent[]{intent});
                return true;
            } else if ("application/vnd.wap.sic".equals(intent.getType()) || "application/vnd.wap.slc".equals(intent.getType())) {
                // SI/SL pushes are handled unless the preference is explicitly false, since the
                // default is true.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_allow_si_sl_push", true)) {
                    new SiSlPushTask(this, context).execute(new Intent[]{intent});
                    return true;
                }
            }
        }
        // False covers other actions, other MIME types, and SI/SL pushes turned off by the
        // setting.
        return false;
    }

    static long findThreadId(Context context, GenericPdu genericPdu, int i) {
        // 134 is a delivery report; anything else is handled as a read report
        String str = i == 134 ? new String(((DeliveryInd) genericPdu).getMessageId()) : new String(((ReadOrigInd) genericPdu).getMessageId());
        StringBuilder stringBuilder = new StringBuilder(40);
        // The id is quoted and escaped, so abc'd becomes 'abc''d' and the selection reads
        // m_id='abc''d' AND m_type=128. The initial capacity of 40 only sizes the builder, which
        // grows as needed.
        stringBuilder.append("m_id").append('=').append(DatabaseUtils.sqlEscapeString(str)).append(" AND ").append("m_type").append('=').append(128);
        long threadId = -1;
        Cursor query = SqliteWrapper.query(context, context.getContentResolver(), ixtavex.android.a.j.CONTENT_URI, new String[]{"thread_id"}, stringBuilder.toString(), null, null);
        if (query != null) {
            try {
                // A thread id is taken only when exactly one row matches. No match, several
                // matches or a null cursor all return -1.
                if (query.getCount() == 1 && query.moveToFirst()) {
                    threadId = query.getLong(0);
                }
            } finally {
                query.close();
            }
        }
        return threadId;
    }

    static boolean hasContentLocation(Context context, NotificationInd notificationIndPdu) {
        byte[] contentLocation = notificationIndPdu.getContentLocation();
        // A null content location returns false without a query.
        if (contentLocation != null) {
            String[] strArr = new String[]{new String(contentLocation)};
            Cursor query = SqliteWrapper.query(context, context.getContentResolver(), ixtavex.android.a.j.CONTENT_URI, new String[]{"_id"}, "ct_l = ?", strArr, null);
            if (query != null) {
                int count;
                try {
                    count = query.getCount();
                } catch (Throwable th) {
                    query.close();
                    throw th;
                }
                // Any matching row, even more than one, counts as present.
                if (count > 0) {
                    query.close();
                    return true;
                }
                query.close();
            }
        }
        return false;
    }
}
