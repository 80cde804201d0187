/*
 * Starts the alert-sync and cloud-status services once the device finishes booting, or when the
 * first-start boot-complete broadcast arrives.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("BootCompletedReceiver", "onReceive action = " + action);
        // Both actions lead to the same two service starts; any other action is only logged and
        // otherwise ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(action) || "com.miui.selterix.FIRST_START_BOOT_COMPLETE".equals(action)) {
            context.startService(new Intent(context, AlertSyncService.class));
            context.startService(new Intent(context, MiCloudStatusService.class));
        }
    }
}
