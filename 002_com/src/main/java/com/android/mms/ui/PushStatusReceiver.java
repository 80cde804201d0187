/*
 * Marks push as enabled on the owning activity when the push session reports a connected index
 * above zero, then asks the activity to refresh its status; it reacts the same way to every
 * broadcast it receives.
 */
package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mms.transaction.PushSession;

class PushStatusReceiver extends BroadcastReceiver {
    final MessageEditableActivityBase owner;

    PushStatusReceiver(MessageEditableActivityBase messagingPreferenceActivity) {
        super();
        this.owner = messagingPreferenceActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // An index of zero or below leaves mxEnabled as it was, so this receiver never turns the
        // flag off.
        if (PushSession.getInstance(context).findConnectedIndex() > 0) {
            this.owner.mxEnabled = true;
        }
        this.owner.requestStatusRefresh();
    }
}
