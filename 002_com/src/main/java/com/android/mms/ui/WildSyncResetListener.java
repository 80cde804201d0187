/*
 * Dialog click handler that writes state 3 to the wild-message sync setting and clears the stored
 * number list, without starting a sync as the state-2 handler does.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.provider.Settings;

class WildSyncResetListener implements DialogInterface.OnClickListener {
    final MmsTabActivity activity;

    WildSyncResetListener(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Settings.System.putInt(this.activity.getContentResolver(), "mms_sync_wild_msg_state", 3);
        Settings.System.putString(this.activity.getContentResolver(), "mms_sync_wild_numbers", null);
    }
}
