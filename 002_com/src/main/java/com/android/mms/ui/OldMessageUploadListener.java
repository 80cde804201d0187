/*
 * Dialog click handler that resets the old-message upload settings: it writes 0 to the upload
 * state and clears the stored account list, whichever button triggered it.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.provider.Settings;

class OldMessageUploadListener implements DialogInterface.OnClickListener {
    final MmsTabActivity activity;

    OldMessageUploadListener(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Settings.System.putInt(this.activity.getContentResolver(), "mms_upload_old_msg_state", 0);
        Settings.System.putString(this.activity.getContentResolver(), "mms_upload_old_msg_accounts", null);
    }
}
