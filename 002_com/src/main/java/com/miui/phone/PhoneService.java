package com.miui.phone;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.model.YellowPagePhone;

/**
 * Follows the phone's call states in the contacts process (PhoneStateReceiver): it shows the
 * caller card for a ringing number that is no contact, records calls as the call record settings
 * say, and hands call durations and recording paths to CallInfoCache, which writes them onto the
 * call log rows. OutgoingCallReceiver gives it the number of a call made from this phone.
 */
public class PhoneService extends Service {
    static final String TAG = "PhoneService";

    /** The state of the latest phone state broadcast. */
    String lastState;
    /** The state last acted on; a repeat of it is ignored. */
    String lastNumber;
    /** The number of the current call; "1" for an incoming call without a number. */
    String phoneNumber;
    long callStartTime;
    long callEndTime;
    /** A recording of the current call is running. */
    boolean isIncoming;
    CallRecorder stateListener;
    CallInfoCache callHelper;
    CallCardView callCardView;
    YellowPagePhone mPhone;

    private PhoneStateReceiver stateReceiver;
    private OutgoingCallReceiver outgoingReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        callHelper = CallInfoCache.getInstance(this);
        stateReceiver = new PhoneStateReceiver(this);
        IntentFilter states = new IntentFilter();
        states.addAction("android.intent.action.PHONE_STATE");
        states.addAction("android.intent.action.PHONE_STATE_EXT");
        states.addAction("android.intent.action.PHONE_STATE_2");
        states.addAction("android.intent.action.PHONE_STATE_EXTEND");
        registerReceiver(stateReceiver, states);
        outgoingReceiver = new OutgoingCallReceiver(this);
        registerReceiver(outgoingReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stateReceiver);
        unregisterReceiver(outgoingReceiver);
        if (callCardView != null) {
            callCardView.close();
            callCardView = null;
        }
        if (stateListener != null && isIncoming) {
            stateListener.stopRecord();
            isIncoming = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Whether a contact has this number. */
    boolean isContact(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] {PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
