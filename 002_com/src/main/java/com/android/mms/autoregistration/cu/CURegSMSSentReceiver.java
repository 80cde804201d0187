/*
 * Records the outcome of the CU registration SMS. On RESULT_OK with the CU sent action, it stores
 * the current subscriber ID in RegistrationPrefs, which CUSMSAutoRegistrationService.init later
 * compares with the SIM's IMSI to decide whether the IMSI changed. Any failure code or null intent
 * only logs a message, and no retry starts from here.
 */
package com.android.mms.autoregistration.cu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationPrefs;

public class CURegSMSSentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int resultcode = getResultCode();
        Log.d("SMSAutoRegistration", "receive " + intent + " resultCode = " + resultcode);
        if(resultcode != Activity.RESULT_OK || intent == null){
            Log.d("SMSAutoRegistration", "Registration failed");
            return;
        }
        // Always true at this point, because the check above already returned on any other code;
        // only the action test matters.
        if (resultcode == Activity.RESULT_OK){
            if("com.xiaomi.CUSMSAutoRegistration_SMS_SENT".equals(intent.getAction())) {
                final String imsi = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                RegistrationPrefs prefs = new RegistrationPrefs(context);
                prefs.setImsi(imsi);
                return;
            }
        }
    }
}
