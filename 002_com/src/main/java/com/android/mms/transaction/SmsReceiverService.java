package com.android.mms.transaction;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.ui.ClassZeroActivity;
import com.xiaomi.mms.utils.LocalSyncer;

/**
 * Stores an incoming SMS: the parts of the broadcast are joined into one message, written to the
 * phone's SMS store (inbox), then copied into the app's own store by LocalSyncer; then the
 * new-message notification is brought up to date. Runs each request off the main thread.
 */
public class SmsReceiverService extends Service {
    private static final String TAG = "SmsReceiverService";

    private Handler mWorker;
    private HandlerThread mThread;

    /** The new-message popup is not put over a call. */
    public static boolean canNewMessagePopupActiviyShow(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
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
                    handleIntent(intent);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)
                || Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action)) {
            SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (parts == null || parts.length == 0 || parts[0] == null) {
                return;
            }
            if (parts[0].getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
                // A class 0 message is shown at once; the user decides whether it is stored.
                Intent show = new Intent(this, ClassZeroActivity.class);
                show.putExtra("pdu", parts[0].getPdu());
                show.putExtra("format", intent.getStringExtra("format"));
                show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(show);
                return;
            }
            Uri uri = storeMessage(parts);
            if (uri != null) {
                LocalSyncer.importSmsById(uri.getLastPathSegment(), this, false);
                MessagingNotification.blockingUpdateNewMessageIndicator(this, true, false);
            } else {
                Log.w(TAG, "incoming message was not stored");
            }
        }
    }

    private Uri storeMessage(SmsMessage[] parts) {
        SmsMessage first = parts[0];
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            if (part != null && part.getDisplayMessageBody() != null) {
                body.append(part.getDisplayMessageBody());
            }
        }
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, first.getDisplayOriginatingAddress());
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, first.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, first.getProtocolIdentifier());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        values.put(Telephony.Sms.REPLY_PATH_PRESENT, first.isReplyPathPresent() ? 1 : 0);
        values.put(Telephony.Sms.SERVICE_CENTER, first.getServiceCenterAddress());
        if (first.getPseudoSubject() != null && first.getPseudoSubject().length() > 0) {
            values.put(Telephony.Sms.SUBJECT, first.getPseudoSubject());
        }
        return getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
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
}
