/*
 * Sends SMS for yellow-page features and reports the outcome with toasts. sendSms takes the body
 * and number from an intent and skips the send if the same pair is already recorded as in flight.
 * It records a hash in a shared concurrent map, optionally builds a result PendingIntent, hands
 * off to directlySendSms, and then clears the hash. getSmsSendIntent registers a one-shot receiver
 * per send. The receiver and the PendingIntent share one id from a global counter, so each
 * receiver reacts only to its own result broadcast.
 */
package normerio.miui.provider.yellowpage.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import normerio.miui.msim.telephony.IMiuiSmsManager;
import normerio.miui.msim.telephony.MiuiSmsManager;

public class Contact {
    private static final String TAG = "Contact";
    private static final String EXTRA_SEND_ID = "send_id";
    /**
     * A process-wide counter that starts at 0, so every receiver gets a distinct id.
     */
    private static final AtomicInteger sNextSendId = new AtomicInteger();

    public static class SmsSendBroadcastReceiver extends BroadcastReceiver {
        private final int mSendId = sNextSendId.getAndIncrement();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every receiver listens for the same action, so the id check picks out this send's
            // result; the default of -1 never equals a counter value while ids stay non-negative.
            if (Constants.Intent.ACTION_SEND_SMS.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_SEND_ID, -1) == mSendId) {
                // Any result code other than RESULT_OK, including the various SmsManager error
                // codes, is reported as a failure.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, R.string.message_sent, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(context, R.string.message_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
                // The receiver unregisters itself after its first matching broadcast.
                context.unregisterReceiver(this);
            }
        }
    }

    /**
     * The in-flight hash is removed as soon as directlySendSms returns. It therefore blocks
     * duplicate calls only while that call is running, not until the radio reports a result.
     */
    public static void sendSms(Context context, Intent intent) {
        if (isPrivacyModeEnabled(context)) {
            Toast.makeText(context, R.string.sms_privacy_tip, Toast.LENGTH_SHORT).show();
        } else {
            String smsBody = intent.getStringExtra(Constants.Intent.EXTRA_SMS_BODY);
            String phone = intent.getStringExtra(Constants.Intent.EXTRA_SMS_PHONE);
            if(!messageIsSending(smsBody,phone)){
                android.util.Log.d("Contact", "send sms to " + phone);
                int messageHash = getSmsHash(smsBody, phone);
                putInSendingSet(messageHash);
                // The PendingIntent, and with it a registered receiver, is only created when
                // directlySendSms would pass its connection check for the default slot.
                PendingIntent sendIntent = (isInAirPlaneMode(context) || !Sim.isSimCardReady(context, -1))
                        ? null : getSmsSendIntent(context.getApplicationContext(), smsBody, phone);
                directlySendSms(context,phone, smsBody, sendIntent,-1);
                removeFromSendingSet(messageHash);
            }
        }
    }

    /**
     * Returns true once the message has been handed to an SMS manager, not when it is actually
     * sent. Returns false, after showing a toast, if privacy mode is on, airplane mode is on, or
     * the SIM in the slot is not ready. Privacy mode is checked again here because this method is
     * public and can be called directly.
     */
    public static boolean directlySendSms(Context context,String phone,String smsBody,PendingIntent pendingIntent,int slot){
        if (isPrivacyModeEnabled(context)) {
            Toast.makeText(context, R.string.sms_privacy_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isInAirPlaneMode(context) || !Sim.isSimCardReady(context,slot)) {// airplane mode is on or sim is not ready
            Toast.makeText(context, R.string.sms_fail_no_connection, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // slot -1 sends through the default SMS manager
        if (slot == -1) {
            SmsManager smsManager = SmsManager.getDefault();
            // Bodies longer than one SMS are split into parts; each part is sent with the same
            // PendingIntent.
            List<String> divideMessage = smsManager.divideMessage(smsBody);
            for (String text : divideMessage) {
                smsManager.sendTextMessage(phone, null, text, pendingIntent, null);
            }
            Toast.makeText(context, R.string.sendingMessage, Toast.LENGTH_SHORT).show();
        } else {
            IMiuiSmsManager miuiSmsManager = MiuiSmsManager.getInstance(context);
            miuiSmsManager.sendTextMessage(slot, phone,
                    null, smsBody, pendingIntent, null);
            Toast.makeText(context, R.string.sendingMessage, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Any non-zero setting value counts as on. If the setting is missing, the stack trace is
     * printed and the method returns false.
     */
    public static boolean isInAirPlaneMode(Context context) {
        boolean isEnabled = false;

        try {
            int airplaneOn = Settings.System.getInt(context
                    .getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            if (airplaneOn != 0) {
                isEnabled = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public static boolean isPrivacyModeEnabled(Context context) {
        return com.android.mms.ui.MessageUtils.isPrivacyModeEnabled(context);
    }

    private static void removeFromSendingSet(int hash) {
        sSmsHashMap.remove(hash);
    }

    private static void putInSendingSet(int hash) {
        sSmsHashMap.put(hash, "");
    }

    /**
     * Compares hashes only, so a different body and number pair with an equal hash also counts as
     * sending.
     */
    public static boolean messageIsSending(String body,String number){
        int messageHash = getSmsHash(body,number);
        return sSmsHashMap.containsKey(messageHash);
    }

    /**
     * Null body or number is treated as empty. For example, body "a" (hash 97) and number "1"
     * (hash 49) give 31*97+49 = 3056. The int arithmetic wraps on overflow.
     */
    private static int getSmsHash(String body,String number){
        number = (number == null) ? "" : number;
        body = (body == null) ? "" : body;
        return 31 * body.hashCode() + number.hashCode();
    }

    /**
     * Used as a concurrent set; only the keys matter, and the values are placeholders.
     */
    private static ConcurrentMap<Integer, String> sSmsHashMap = new ConcurrentHashMap<Integer, String>();

    public static PendingIntent getSmsSendIntent(Context context, String body, String number) {
        SmsSendBroadcastReceiver receiver = new SmsSendBroadcastReceiver();
        context.registerReceiver(receiver, new IntentFilter(Constants.Intent.ACTION_SEND_SMS));
        // PendingIntents are matched without comparing extras, so passing the send id as the
        // request code keeps each send's PendingIntent separate.
        return PendingIntent.getBroadcast(context, receiver.mSendId,
                new Intent(Constants.Intent.ACTION_SEND_SMS).putExtra(EXTRA_SEND_ID, receiver.mSendId), 0);
    }


    public static String getOperatorNumeric(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the numeric operator code of the network the phone is registered on, which can
        // be empty when it is not registered.
        return telephonyManager.getNetworkOperator();
    }
}
