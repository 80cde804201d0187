/*
 * WAP push receiver that aborts the ordered broadcast only when three checks pass in order: the
 * permission-holder check is false, the priority preference (default true) is set, and
 * dispatchPush returns true. Because of short-circuiting, dispatchPush runs only after the first
 * two checks pass.
 */
package com.xiaomi.mms.kitkat;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.mms.transaction.PushReceiver;
import com.xiaomi.mms.utils.SystemUtils;

public class KitKatHighPushReceiver extends PushReceiver {
    public void onReceive(Context context, Intent intent) {
        if (!SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite") && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_system_mms_priority", true) && dispatchPush(context, intent)) {
            abortBroadcast();
        }
    }
}
