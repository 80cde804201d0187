/*
 * SMS receiver that acts only when isHigherMmsPermissionHolder returns false for com.miui.mmslite.
 * It then handles the message through the inherited privileged path.
 */
package com.xiaomi.mms.kitkat;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.mms.transaction.SmsReceiver;
import com.xiaomi.mms.utils.SystemUtils;

public class HighPrivilegedSmsReceiverForKitKat extends SmsReceiver {
    public void onReceive(Context context, Intent intent) {
        if (!SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite")) {
            onReceiveWithPrivilege(context, intent, true);
            // The preference defaults to true, which ends the ordered broadcast. When it is
            // cleared, a separate SMS_RECEIVED intent is sent instead.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true)) {
                abortBroadcast();
            } else {
                context.sendBroadcast(new Intent("com.miui.selterix.Telephony.SMS_RECEIVED"));
            }
        }
    }
}
