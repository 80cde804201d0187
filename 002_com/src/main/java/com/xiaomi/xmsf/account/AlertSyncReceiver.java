/*
 * Turns account-change broadcasts into alarm updates on the owning AlertSyncService: a removal
 * clears its alarms and an addition resets them. The receiver holds the service it was created
 * with and forwards to it.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AlertSyncReceiver extends BroadcastReceiver
{
    final AlertSyncService service;
    
    AlertSyncReceiver(AlertSyncService alertSyncService)
    {
        super();
        service = alertSyncService;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            Log.d("AlertSyncService", "onReceive intent == null");
        } else
        {
            String action = intent.getAction();
            Log.d("AlertSyncService", (new StringBuilder()).append("onReceive action = ").append(action).toString());
            if ("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED".equals(action))
            {
                // A missing extra reads as -1, so only types 1 and 2 do anything. addAccount sends
                // type 2 before it adds the account.
                int updateType = intent.getIntExtra("extra_update_type", -1);
                if (updateType == 1)
                {
                    Log.d("AlertSyncService", "account remove");
                    service.removeAlarms();
                } else
                if (updateType == 2)
                {
                    Log.d("AlertSyncService", "account add");
                    service.resetAlarm();
                    return;
                }
            }
        }
    }
}
