/*
 * Reacts to login-account change broadcasts for AlertSyncService: alarms are removed when an
 * account is removed and reset when one is added.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AlertSyncAccountReceiver extends BroadcastReceiver {
    private static final String TAG = "AlertSyncService";

    final AlertSyncService service;

    AlertSyncAccountReceiver(AlertSyncService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.d(TAG, "onReceive intent == null");
            return;
        }

        String action = intent.getAction();
        Log.d(TAG, "onReceive action = " + action);

        if ("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED".equals(action)) {
            // Type 1 removes the alarms and type 2 resets them. A missing extra gives -1, which,
            // like any other value or action, is ignored.
            int type = intent.getIntExtra("extra_update_type", -1);
            if (type == 1) {
                Log.d(TAG, "account remove");
                service.removeAlarms();
            } else if (type == 2) {
                Log.d(TAG, "account add");
                service.resetAlarm();
            }
        }
    }
}
