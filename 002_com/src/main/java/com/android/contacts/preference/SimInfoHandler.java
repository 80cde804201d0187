/*
 * Forwards every SIM info update message to the activity, which refreshes each SIM row's title;
 * message contents are ignored.
 */
package com.android.contacts.preference;

import android.os.Handler;
import android.os.Message;

class SimInfoHandler extends Handler {
    final MiuiAutoIpEditPrefixActivity activity;

    SimInfoHandler(MiuiAutoIpEditPrefixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateSimDisplayName();
    }
}
