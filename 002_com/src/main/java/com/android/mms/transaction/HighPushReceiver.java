/*
 * Push receiver that yields to a higher MMS permission holder and otherwise may claim the push for
 * itself.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.xiaomi.mms.utils.SystemUtils;

public class HighPushReceiver extends PushReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite")) {
            return;
        }
        // && short-circuits: with the preference off, dispatchPush is never called. The broadcast
        // is aborted only when dispatchPush returns true.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true) && super.dispatchPush(context, intent)) {
            this.abortBroadcast();
        }
    }
}
