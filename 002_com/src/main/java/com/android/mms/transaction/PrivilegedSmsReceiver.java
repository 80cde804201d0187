/*
 * Passes incoming SMS broadcasts to the inherited privileged handler, but only while the system
 * MMS priority preference is off.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;

import com.android.mms.util.MmsPreferenceManager;

public class PrivilegedSmsReceiver extends SmsReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference defaults to true when unset, so broadcasts are ignored until it is
        // explicitly turned off.
        if (!MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true)) {
            onReceiveWithPrivilege(context, intent, true);
        }
    }
}
