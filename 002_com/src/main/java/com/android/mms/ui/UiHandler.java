package com.android.mms.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The compose screen's main-thread handler. MessageWorkHandler answers here: 1, 3 and 4 carry a
 * recipient number (obj) with its MX reachability for MMS (arg1) and SMS (arg2); 5 ends a full
 * status refresh. Either way the screen's MX state is shown again.
 */
class UiHandler extends Handler {
    final MessageEditableActivityBase activity;

    UiHandler(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 3:
            case 4:
                activity.updateRecipientMode(msg.arg1, msg.arg2, (String) msg.obj);
                activity.updateMxStatus();
                break;
            case 5:
                activity.updateMxStatus();
                break;
            default:
                break;
        }
    }
}
