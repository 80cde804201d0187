/*
 * Re-targets the acknowledgement broadcast at CTSMSAutoRegistrationService and starts it with the
 * same intent, so the action and the "pdu" extra that handleAckSms reads are carried across;
 * broadcasts with other actions are ignored.
 */
package com.android.mms.autoregistration.ct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSAckReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SMSAutoRegistration", "SMSAckReceiver onReceive");
        if("com.xiaomi.CTSMSAutoRegistration_ACK_RECEIVED".equals(intent.getAction())) {
            intent.setClass(context, CTSMSAutoRegistrationService.class);
            context.startService(intent);
        }
    }
}
