/*
 * Reacts to account and connectivity broadcasts by driving the alarm and notification of the
 * MiCloudStatusService it was built with. An account pre-change of type 1 stops the alarm and
 * clears the notification. Type 2 zeroes the three stored last-warning times and restarts the
 * alarm. A broadcast showing a connected network calls initAlarm.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.d("MiCloudStatusService", "receiver action = " + action);
        if ("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED".equals(action)) {
            // The default of -1 means a missing extra matches neither branch, so the broadcast is
            // ignored.
            int type = intent.getIntExtra("extra_update_type", -1);
            if (type == 1) {
                miCloudStatusService.stopAlarm();
                miCloudStatusService.cancelNotification();
            } else if (type == 2) {
                // Zeroing these times makes the next low or full storage check treat that warning
                // as never shown, so it can fire at once.
                com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_full_last_time", 0L);
                com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_low_last_time", 0L);
                com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_show_warn_low_storage_last_time", 0L);
                miCloudStatusService.restartAlarm();
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so a disconnect
            // broadcast leaves the alarm untouched.
            if (networkInfo != null && networkInfo.isConnected()) {
                miCloudStatusService.initAlarm();
            }
        }
    }

    AccountChangeReceiver(MiCloudStatusService miCloudStatusService) {
        this.miCloudStatusService = miCloudStatusService;
    }

    final MiCloudStatusService miCloudStatusService;
}
