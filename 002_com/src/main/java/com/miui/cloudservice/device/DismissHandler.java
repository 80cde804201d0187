/*
 * Handler that dismisses the activity's dialog for any message it receives, provided the dialog
 * exists and is showing. The message contents are ignored.
 */
package com.miui.cloudservice.device;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final StopNoiseActivity activity;

    DismissHandler(StopNoiseActivity stopNoiseActivity) {
        this.activity = stopNoiseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.mDialog != null && this.activity.mDialog.isShowing()) {
            this.activity.mDialog.dismiss();
        }
    }
}
