/*
 * Converts the send-status broadcast into a service start. RESULT_OK becomes the sent action, and
 * every other result code becomes the failure action that drives the retry count. The incoming
 * intent is reused, so its extras go along with it.
 */
package com.android.mms.autoregistration.ct;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSSentReceiver extends BroadcastReceiver {
    public void onReceive(final Context context, final Intent intent) {
        final int resultCode = this.getResultCode();
        intent.setClass(context, CTSMSAutoRegistrationService.class);
        if(resultCode == Activity.RESULT_OK) {
            intent.setAction("com.xiaomi.ctsmsautoregistration.SMS_SENT");
        } else {
            intent.setAction("com.xiaomi.ctsmsautoregistration.SEND_SMS_FAILED");

        }

        context.startService(intent);
    }
}
