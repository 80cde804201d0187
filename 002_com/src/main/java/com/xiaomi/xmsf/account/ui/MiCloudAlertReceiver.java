/*
 * Broadcast receiver built with a MiCloudAlertSyncActivity reference. Its onReceive body is empty,
 * so received intents change nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MiCloudAlertReceiver extends BroadcastReceiver {
    final MiCloudAlertSyncActivity activity;

    MiCloudAlertReceiver(MiCloudAlertSyncActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
    }
}
