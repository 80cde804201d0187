package com.android.contacts.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down once per second for the SIM picker and places the call on the SIM given in arg1 when
 * the count reaches zero.
 */
class CountdownHandler extends Handler {

    final MiuiCallSimPickerActivity activity;

    CountdownHandler(MiuiCallSimPickerActivity miuicallsimpickeractivity) {
        super();
        activity = miuicallsimpickeractivity;
    }

    public void handleMessage(Message message) {
        // Each what-0 message removes one second. Starting from 3, the first two messages update
        // the text and re-post, and the third reaches 0.
        if (message.what == 0) {
            activity.timeoutSeconds--;
            if (activity.timeoutSeconds == 0) {
                // At zero the call is placed only while the dialog still exists, and no further
                // message is posted.
                if (activity.mDialog != null) {
                    activity.placeCallWithSim(message.arg1);
                }
                return;
            }
            activity.updateCountdownText();
            // Re-posts with the same SIM index in arg1, so the choice carries through every tick.
            sendMessageDelayed(Message.obtain(this, 0, message.arg1, 0), 1000L);
        }
    }
}
