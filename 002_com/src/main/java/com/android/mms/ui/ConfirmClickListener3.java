/*
 * Dialog button listener that, on any button press, sends the message through the activity with
 * the enable flag and mode captured when the listener was built.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ConfirmClickListener3 implements DialogInterface.OnClickListener {

    final MessageEditableActivityBase activity;

    final boolean enable;

    final int mode;

    ConfirmClickListener3(MessageEditableActivityBase activity, boolean enable, int mode) {
        this.activity = activity;
        this.enable = enable;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendMessageByMode(enable, mode);
    }
}
