/*
 * SMS receiver that does nothing on excluded device models, or when SystemUtils reports a higher
 * MMS permission holder for the named package. Otherwise it handles the message with privilege,
 * then either aborts the ordered broadcast or sends its own broadcast.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.xiaomi.mms.utils.SystemUtils;

public class HighPrivilegedSmsReceiver extends SmsReceiver
{
    private static boolean isExcludedDevice() {
        // Compared with Build.MODEL ignoring case.
        final String[] array = { "Lenovo K900" };
        for (int length = array.length, i = 0; i < length; ++i) {
            if (Build.MODEL.equalsIgnoreCase(array[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (isExcludedDevice()) {
            return;
        }
        if (SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite")) {
            return;
        }
        super.onReceiveWithPrivilege(context, intent, true);
        // The preference defaults to true. So unless it is turned off, the broadcast is aborted
        // and lower-priority receivers never see it; with it off, a separate broadcast is sent
        // instead.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true)) {
            this.abortBroadcast();
            return;
        }
        context.sendBroadcast(new Intent("com.miui.selterix.Telephony.SMS_RECEIVED"));
    }
}
