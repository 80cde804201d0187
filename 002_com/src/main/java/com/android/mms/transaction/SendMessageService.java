package com.android.mms.transaction;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mms.providers.ProviderUtils;

import java.util.ArrayList;

/**
 * Sends and settles messages off the main thread for the quick-reply popup and the expired timed
 * messages screen: a reply goes out as an SMS (MX is not signed in here) after it is stored in the
 * outbox; stored SMS are sent again; stored MMS are handed to TransactionService; expired timed
 * messages that are not sent are kept as failed; a sender's messages are marked read; a message
 * is deleted. SentReceiver files each SMS as sent or failed when the radio answers.
 */
public class SendMessageService extends Service {
    private static final String TAG = "SendMessageService";
    private static final String ACTION_MARK_READ = "com.android.mms.transaction.action.MARK_READ";
    private static final String ACTION_DELETE = "com.android.mms.transaction.action.DELETE_MESSAGE";
    private static final String ACTION_SEND = "com.android.mms.transaction.action.SEND_MESSAGE";
    private static final String ACTION_SEND_SMS = "com.android.mms.transaction.action.SEND_SMS";
    private static final String ACTION_SEND_MMS = "com.android.mms.transaction.action.SEND_MMS";
    private static final String ACTION_EXPIRED = "com.android.mms.transaction.action.EXPIRED_MESSAGES";
    static final String ACTION_SENT = "com.android.mms.transaction.MESSAGE_SENT";

    private static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final String MMS_URI = "content://com.xiaomi.mms.providers.MmsProvider/";
    private static final int TYPE_SENT = 2;
    private static final int TYPE_OUTBOX = 4;
    private static final int TYPE_FAILED = 5;

    private HandlerThread mThread;
    private Handler mWorker;

    public static void markAsRead(Context context, String address) {
        start(context, new Intent(ACTION_MARK_READ).putExtra("address", address));
    }

    public static void deleteMessage(Context context, Uri uri) {
        start(context, new Intent(ACTION_DELETE).setData(uri));
    }

    /** A reply to address; mx asks for MX, which is not signed in here, so it goes as an SMS. */
    public static void sendMessage(Context context, String address, String text, boolean mx, int slot) {
        start(context, new Intent(ACTION_SEND).putExtra("address", address).putExtra("text", text)
                .putExtra("slot", slot));
    }

    public static void sendSmsMessages(Context context, ArrayList<String> ids) {
        start(context, new Intent(ACTION_SEND_SMS).putStringArrayListExtra("ids", ids));
    }

    public static void sendMmsMessages(Context context, ArrayList<String> ids) {
        start(context, new Intent(ACTION_SEND_MMS).putStringArrayListExtra("ids", ids));
    }

    /** Timed messages whose time passed while they could not go out, and that are not sent now. */
    public static void processExpiredMessages(Context context, ArrayList<String> mmsIds, ArrayList<String> smsIds) {
        start(context, new Intent(ACTION_EXPIRED).putStringArrayListExtra("mms", mmsIds)
                .putStringArrayListExtra("sms", smsIds));
    }

    private static void start(Context context, Intent intent) {
        context.startService(intent.setClass(context, SendMessageService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread(TAG);
        mThread.start();
        mWorker = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    handle(intent);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void handle(Intent intent) {
        String action = intent.getAction();
        if (ACTION_MARK_READ.equals(action)) {
            ContentValues values = new ContentValues(1);
            values.put("read", 1);
            getContentResolver().update(SMS_URI, values, "address=? AND read=0",
                    new String[] { ProviderUtils.normalizeNumber(intent.getStringExtra("address")) });
        } else if (ACTION_DELETE.equals(action)) {
            if (intent.getData() != null) {
                getContentResolver().delete(intent.getData(), null, null);
            }
        } else if (ACTION_SEND.equals(action)) {
            String address = intent.getStringExtra("address");
            String text = intent.getStringExtra("text");
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(text)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("addresses", address);
            values.put("address", address);
            values.put("body", text);
            values.put("type", TYPE_OUTBOX);
            values.put("read", 1);
            values.put("date", System.currentTimeMillis());
            values.put("sim_id", intent.getIntExtra("slot", 0));
            values.put("disable_merge_local_key", true);
            Uri uri = getContentResolver().insert(Uri.withAppendedPath(SMS_URI, "outbox"), values);
            if (uri != null) {
                sendSms(uri);
            }
        } else if (ACTION_SEND_SMS.equals(action)) {
            for (String id : intent.getStringArrayListExtra("ids")) {
                Uri uri = Uri.withAppendedPath(SMS_URI, id);
                setSmsType(this, uri, TYPE_OUTBOX);
                sendSms(uri);
            }
        } else if (ACTION_SEND_MMS.equals(action)) {
            for (String id : intent.getStringArrayListExtra("ids")) {
                Uri uri = Uri.parse(MMS_URI + id);
                ContentValues values = new ContentValues(1);
                values.put("msg_box", TYPE_OUTBOX);
                getContentResolver().update(uri, values, null, null);
                startService(new Intent(this, com.xiaomi.mms.msim.TransactionService.class)
                        .putExtra("type", TransactionBundle.SEND_TRANSACTION).putExtra("uri", uri.toString())
                        .putExtra("sim_id", simIdOf(uri)));
            }
        } else if (ACTION_EXPIRED.equals(action)) {
            ContentValues values = new ContentValues(1);
            values.put("timed", 0);
            for (String id : intent.getStringArrayListExtra("mms")) {
                getContentResolver().update(Uri.parse(MMS_URI + id), values, null, null);
            }
            values.put("type", TYPE_FAILED);
            values.put("disable_merge_local_key", true);
            for (String id : intent.getStringArrayListExtra("sms")) {
                // The provider takes disable_merge_local_key out of the values it is given and adds sync_state.
                getContentResolver().update(Uri.withAppendedPath(SMS_URI, id), new ContentValues(values), null, null);
            }
        }
    }

    private int simIdOf(Uri uri) {
        Cursor c = getContentResolver().query(uri, new String[] { "sim_id" }, null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Sends the stored SMS at uri; SentReceiver hears how the radio did with its last part. */
    private void sendSms(Uri uri) {
        String address = null;
        String body = null;
        Cursor c = getContentResolver().query(uri, new String[] { "address", "body" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    address = c.getString(0);
                    body = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
        if (TextUtils.isEmpty(address) || body == null) {
            Log.w(TAG, "nothing to send at " + uri);
            setSmsType(this, uri, TYPE_FAILED);
            return;
        }
        try {
            SmsManager manager = SmsManager.getDefault();
            ArrayList<String> parts;
            if (SmsMessage.calculateLength(body, false)[0] <= 1) {
                parts = new ArrayList<String>();
                parts.add(body);
            } else {
                parts = manager.divideMessage(body);
            }
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < parts.size(); i++) {
                sentIntents.add(i < parts.size() - 1 ? null : PendingIntent.getBroadcast(this, 0,
                        new Intent(ACTION_SENT, uri, this, SentReceiver.class), PendingIntent.FLAG_IMMUTABLE));
            }
            manager.sendMultipartTextMessage(address, null, parts, sentIntents, null);
        } catch (RuntimeException e) {
            // A phone without SMS (UnsupportedOperationException) or a refused request.
            Log.w(TAG, "cannot send " + uri, e);
            setSmsType(this, uri, TYPE_FAILED);
        }
    }

    /** The app's own outgoing messages are not in the phone's store: the change stays in the app's. */
    static void setSmsType(Context context, Uri uri, int type) {
        ContentValues values = new ContentValues(2);
        values.put("type", type);
        values.put("disable_merge_local_key", true);
        context.getContentResolver().update(uri, values, null, null);
    }

    /** Files a sent SMS (the intent's data) as sent, or failed when the radio could not send it. */
    public static class SentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SENT.equals(intent.getAction()) && intent.getData() != null) {
                setSmsType(context, intent.getData(), getResultCode() == Activity.RESULT_OK ? TYPE_SENT : TYPE_FAILED);
            }
        }
    }
}
