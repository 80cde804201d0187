/*
 * Sends text messages after checking privacy mode, airplane mode and SIM readiness, showing a
 * toast for each outcome. sendSms reads the body and number from intent extras. It skips the
 * request if the same pair is already marked as sending, and marks the pair only while its
 * sendSmsMessage call runs. sendSmsMessage splits the body into parts on the default SmsManager
 * for slot -1, and otherwise hands the whole body to the per-slot manager.
 */
package miui.provider.yellowpage.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.miui.selterix.R;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.android.mms.ui.MessageUtils;
import miui.msim.telephony2.SmsManagerFactory;
import normerio.miui.provider.yellowpage.utils.Contact;

public class SmsSender {
    // Keys of messages currently being sent, used to ignore duplicate requests.
    private static ConcurrentMap<Integer, String> sendingSmsKeys = new ConcurrentHashMap();

    public static void sendSms(Context context, Intent intent) {
        if (isPrivacyModeEnabled(context)) {
            Toast.makeText(context, R.string.yellow_page_sms_disabled_in_privacy_mode, Toast.LENGTH_SHORT).show();
        } else {
            String smsBody = intent.getStringExtra("sms_body");
            String phone = intent.getStringExtra("phone");
            // The key is marked only around the synchronous send call, so a repeat is skipped only
            // while that call is still running.
            if (!isSending(smsBody, phone)) {
                Log.d("Contact", "send sms to " + phone);
                int sendKey = computeSendKey(smsBody, phone);
                markSending(sendKey);
                // Slot -1 sends through the default SmsManager. No result receiver is registered
                // for a send that sendSmsMessage refuses.
                PendingIntent pendIntent = (isAirplaneModeOn(context) || !SimUtils.isSimReadyForSlot(context, -1))
                        ? null : createSendResultIntent(context.getApplicationContext(), smsBody, phone);
                sendSmsMessage(context, phone, smsBody, pendIntent, -1);
                // Removed as soon as sendSmsMessage returns, before any send result arrives.
                releaseSendingKey(sendKey);
            }
        }
    }

    public static boolean sendSmsMessage(Context context, String phone, String smsBody, PendingIntent pendIntent, int slotId) {
        boolean sentResult;
        // The checks repeat here because sendSmsMessage is public and takes any slot directly.
        if (isPrivacyModeEnabled(context)) {
            Toast.makeText(context, R.string.yellow_page_sms_disabled_in_privacy_mode, Toast.LENGTH_SHORT).show();
            sentResult = false;
        } else if (isAirplaneModeOn(context) || !SimUtils.isSimReadyForSlot(context, slotId)) {
            Toast.makeText(context, R.string.yellow_page_unable_send_sms, Toast.LENGTH_SHORT).show();
            sentResult = false;
        } else {
            if (slotId == -1) {
                SmsManager smsManager = SmsManager.getDefault();
                Iterator it = smsManager.divideMessage(smsBody).iterator();
                while (it.hasNext()) {
                    // Every part gets the same PendingIntent, and no delivery intent is passed.
                    smsManager.sendTextMessage(phone, null, (String) it.next(), pendIntent, null);
                }
                Toast.makeText(context, R.string.yellow_page_sms_sending, Toast.LENGTH_SHORT).show();
            } else {
                SmsManagerFactory.getSmsManager(context).sendSms(slotId, phone, smsBody, null, pendIntent, null);
                Toast.makeText(context, R.string.yellow_page_sms_sending, Toast.LENGTH_SHORT).show();
            }
            // True means the message was handed to the system, not that it was sent or delivered.
            sentResult = true;
        }
        return sentResult;
    }

    public static boolean isAirplaneModeOn(Context context) {
        boolean result = false;
        try {
            // A missing setting is printed and treated as airplane mode off.
            result = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on") != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isPrivacyModeEnabled(Context context) {
        return MessageUtils.isPrivacyModeEnabled(context);
    }

    private static void releaseSendingKey(int sendKey) {
        sendingSmsKeys.remove(sendKey);
    }

    private static void markSending(int sendKey) {
        sendingSmsKeys.put(sendKey, "");
    }

    public static boolean isSending(String smsBody, String phone) {
        return sendingSmsKeys.containsKey(computeSendKey(smsBody, phone));
    }

    private static int computeSendKey(String smsBody, String phone) {
        String body;
        String phoneNumber;

        if (smsBody == null) {
            body = "";
        } else {
            body = smsBody;
        }
        if (phone == null) {
            phoneNumber = "";
        } else {
            phoneNumber = phone;
        }
        // Nulls are read as empty strings, so a null and an empty value give the same key; for
        // example, with both null the key is 0 + 0 * 31 = 0.
        return phoneNumber.hashCode() + (body.hashCode() * 31);
    }

    /**
     * Every call registers another receiver on the given context, which takes only this send's
     * result.
     */
    public static PendingIntent createSendResultIntent(Context context, String smsBody, String phone) {
        return Contact.getSmsSendIntent(context, smsBody, phone);
    }
}
