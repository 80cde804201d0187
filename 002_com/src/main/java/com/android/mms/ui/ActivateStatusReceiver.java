/*
 * Relays activation-status broadcasts to MessagingPreferenceActivity. For the activation-change
 * action it stores the reported status in the activity's per-slot array and then refreshes the
 * display. For any other action delivered here it only refreshes, leaving the stored statuses
 * unchanged.
 */
package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivateStatusReceiver extends BroadcastReceiver {
    final MessagingPreferenceActivity activity;

    ActivateStatusReceiver(MessagingPreferenceActivity messagingPreferenceActivity) {
        super();
        this.activity = messagingPreferenceActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED".equals(intent.getAction())) {
            // Both extras default to -1 when the intent does not carry them.
            int activate = intent.getIntExtra("activate_status", -1);
            int slotId = intent.getIntExtra("sim_index", -1);
            this.activity.activateStatus[slotId] = activate;
            this.activity.updateActivateStatus();
            return;
        }
        this.activity.updateActivateStatus();
    }
}
