package com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.miui.selterix.R;

/**
 * Shows a class 0 ("flash") message at once, over whatever is on screen. Save stores it as read;
 * left alone for five minutes it is stored unread; Cancel drops it.
 */
public class ClassZeroActivity extends Activity {
    private static final long DISMISS_DELAY = 5 * 60 * 1000;

    boolean read;
    AlertDialog dialog;
    private SmsMessage mMessage;
    private final Handler mHandler = new DismissHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] pdu = getIntent().getByteArrayExtra("pdu");
        String format = getIntent().getStringExtra("format");
        mMessage = pdu == null ? null : SmsMessage.createFromPdu(pdu, format);
        if (mMessage == null) {
            finish();
            return;
        }
        dialog = new AlertDialog.Builder(this)
                .setMessage(mMessage.getDisplayMessageBody())
                .setPositiveButton(R.string.class_zero_save, new ConfirmClickListener(this))
                .setNegativeButton(android.R.string.cancel, new FinishClickListener2(this))
                .setCancelable(false)
                .show();
        mHandler.sendEmptyMessageDelayed(1, DISMISS_DELAY);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    /** Stores the message in the inbox, read or unread as the user left it. */
    void saveMessage() {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, mMessage.getDisplayOriginatingAddress());
        values.put(Telephony.Sms.BODY, mMessage.getDisplayMessageBody());
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, mMessage.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, mMessage.getProtocolIdentifier());
        values.put(Telephony.Sms.READ, read ? 1 : 0);
        values.put(Telephony.Sms.SEEN, read ? 1 : 0);
        values.put(Telephony.Sms.SERVICE_CENTER, mMessage.getServiceCenterAddress());
        getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }
}
