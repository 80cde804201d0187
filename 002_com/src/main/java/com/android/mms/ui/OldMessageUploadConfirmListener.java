package com.android.mms.ui;

import android.content.DialogInterface;
import android.provider.Settings;

/**
 * Yes to uploading the messages found from before: stores state 2 and clears the account list,
 * then syncs the messages with the Xiaomi account (accountName, the first of its type).
 */
class OldMessageUploadConfirmListener implements DialogInterface.OnClickListener {
    final MmsTabActivity activity;
    final String accountName;

    OldMessageUploadConfirmListener(MmsTabActivity mmsTabActivity, String accountName) {
        this.activity = mmsTabActivity;
        this.accountName = accountName;
    }

    public void onClick(DialogInterface dialog, int which) {
        Settings.System.putInt(this.activity.getContentResolver(), "mms_upload_old_msg_state", 2);
        Settings.System.putString(this.activity.getContentResolver(), "mms_upload_old_msg_accounts", null);
        MessageUtils.syncWildMessages(this.activity);
    }
}
