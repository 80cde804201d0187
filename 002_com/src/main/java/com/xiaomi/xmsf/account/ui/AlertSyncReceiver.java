/*
 * Broadcast receiver that holds a MiCloudAlertSyncActivity; its onReceive takes no action for any
 * intent.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertSyncReceiver extends BroadcastReceiver {
    final MiCloudAlertSyncActivity activity;

    AlertSyncReceiver(MiCloudAlertSyncActivity receiver) {
        activity = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
