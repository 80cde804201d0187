/*
 * Reacts to message code 1 by setting read to false, dismissing the activity's dialog, saving the
 * message and finishing the activity.
 */
package com.android.mms.ui;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final ClassZeroActivity activity;

    DismissHandler(ClassZeroActivity classZeroActivity) {
        this.activity = classZeroActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other code is ignored, so only code 1 closes the screen.
        if (message.what == 1) {
            this.activity.read = false;
            this.activity.dialog.dismiss();
            this.activity.saveMessage();
            this.activity.finish();
        }
    }
}
