/*
 * Sends the CU registration as a text data SMS. onCreate builds SmsServiceHandler, and every start
 * posts message 0 to it. init loads prefs and telephony, then either waits for a SIM state change
 * through SimStateReceiver or computes imsiChanged and posts message 1 ten seconds later.
 * sendRegistrationSms sends only when the SIM operator code matches, to a fixed number on port
 * 26680, and CURegSMSSentReceiver stores the IMSI once the send succeeds.
 */
package com.android.mms.autoregistration.cu;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationPrefs;

public class CUSMSAutoRegistrationService extends Service{
    private static final String CUNumber = "10655459";
    private static final short port = 26680;

    private Context mContext = null;
    RegistrationPrefs registrationStore = null;
    private BroadcastReceiver simStateReceiver = null;
    TelephonyManager telephonyManager = null;
    Handler mHandler = null;
    int retryCount = 1;
    private ServiceStateListener simReadyListener = null;
    /**
     * Set only in init's ready branch: true when no IMSI is stored, the stored one is empty, or it
     * differs from the SIM's IMSI. It stays false while the service waits for the SIM.
     */
    boolean imsiChanged = false;

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses mHandler, so onCreate must already have built it; an IMSI that is missing, or an
     * operator that is null or empty, counts as the SIM not being ready yet.
     */
    final void init() {
        mContext = this;
        registrationStore = new RegistrationPrefs(mContext);
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        String operator = telephonyManager.getSimOperator();

        if(imsi == null || operator == null || operator.length() == 0) {
            simStateReceiver = new SimStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            mContext.registerReceiver(simStateReceiver, filter);
        } else {
            imsiChanged = false;
            final String mImsiSharedpreferences = this.registrationStore.getImsi();
            if(mImsiSharedpreferences == null || mImsiSharedpreferences.length() == 0 ||
                    !mImsiSharedpreferences.equals(imsi)) {
                imsiChanged = true;
            }
            Log.d("SMSAutoRegistration", "IMSI or all records on SIM is OK, start REG_MSG. IMSI is " + imsi +
                    ", mIsImsiChanged is " + imsiChanged);
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    /**
     * Stops the service unless the SIM state is READY; otherwise it listens for service state and
     * keeps the listener in simReadyListener so onDestroy can remove it.
     */
    final void listenSimState() {
        if(telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            Log.d("SMSAutoRegistration", "sim not ready, stop service");
            stopSelf();
            return;
        }

        this.simReadyListener = new ServiceStateListener(this);
        telephonyManager.listen(simReadyListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    public void onCreate() {
        mHandler = new SmsServiceHandler(this);
    }

    /**
     * Each start, repeated ones included, posts another message 0.
     */
    public void onStart(Intent intent, int startId) {
        getPackageName();
        Log.d("SMSAutoRegistration", "imsichanged = " + imsiChanged);
        mHandler.sendEmptyMessage(0);
    }

    public void onDestroy() {
        if(simReadyListener != null) {
            telephonyManager.listen(simReadyListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Only the SIM operator decides the result: exactly "46001" or "46006" returns true, and
     * anything else, such as "46000", returns false. The network operator is read and logged but
     * never changes the result.
     */
    private final boolean checkOperatorMatch() {
        boolean match = true;
        String simoperator = telephonyManager.getSimOperator();
        Log.d("SMSAutoRegistration", "Simcard operator MCC: " + simoperator);
        String networkoperator = telephonyManager.getNetworkOperator();
        Log.d("SMSAutoRegistration", "Network operator MCC: " + networkoperator);

        if(!simoperator.equals("46001") && !simoperator.equals("46006")) {
            Log.d("SMSAutoRegistration", "MccMnc of sim and network mismatch, exit here.");
            match = false;
        } else if(!networkoperator.equals("46001") && networkoperator.equals("46006")) {
            // the network operator is checked but does not change the result
        }

        return match;

    }

    /**
     * Produces "IMEI:<device id>/<subscriber id>/<manufacturer>/<model>/MIUI-<incremental>", with
     * the manufacturer's first letter capitalised, so "abc" becomes "Abc". String concatenation
     * writes a null ID as "null".
     */
    private final String buildRegistrationInfo() {
        String info = "IMEI:" + telephonyManager.getDeviceId();

        info += "/";
        info += telephonyManager.getSubscriberId();
        info += "/";
        char first[] = Build.MANUFACTURER.toCharArray();
        first[0] = Character.toUpperCase(first[0]);
        info += new String(first);

        info += "/";
        info += Build.MODEL;
        info += "/";
        info += "MIUI-" + Build.VERSION.INCREMENTAL;

        return info;
    }

    final void sendRegistrationSms() {
        if(this.checkOperatorMatch()) {
            final String info = this.buildRegistrationInfo();
            if(CUNumber == null || CUNumber.length() == 0) {
                Log.e("SMSAutoRegistration", "CU destination is null, CUNumber = " + CUNumber +
                        ", port = " + port);
                return;
            }

            Log.d("SMSAutoRegistration", "Send Port message to " + CUNumber + ":" + port + ": " + info);
            this.sendDataSms(CUNumber, port, info);
        } else {
            Log.d("SMSAutoRegistration", "no need to send reg sms");
        }

    }

    /**
     * The sent PendingIntent names CURegSMSSentReceiver explicitly and carries the action that
     * receiver checks for. The text is encoded in the default charset. Any exception is logged and
     * swallowed, so no sent broadcast follows.
     */
    private final void sendDataSms(final String CUNumber, final short port, final String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            final PendingIntent regsent = PendingIntent.getBroadcast(this.mContext,
                    0, new Intent("com.xiaomi.CUSMSAutoRegistration_SMS_SENT", null, this.mContext, CURegSMSSentReceiver.class), 0);
            smsManager.sendDataMessage(CUNumber, null, port, message.getBytes(), regsent, null);
        } catch (Exception ex) {
            Log.e("SMSAutoRegistration","Exception in sending",ex);
        }
    }

}
