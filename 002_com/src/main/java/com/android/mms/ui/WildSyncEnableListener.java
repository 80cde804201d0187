/*
 * Dialog click handler that writes state 2 to the wild-message sync setting, clears the stored
 * number list, and then starts syncing wild messages through MessageUtils.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.provider.Settings;

class WildSyncEnableListener implements DialogInterface.OnClickListener {
    final MmsTabActivity activity;

    WildSyncEnableListener(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Settings.System.putInt(this.activity.getContentResolver(), "mms_sync_wild_msg_state", 2);
        Settings.System.putString(this.activity.getContentResolver(), "mms_sync_wild_numbers", null);
        // Both settings are written before the sync is started.
        MessageUtils.syncWildMessages(this.activity);
    }
}
