/*
 * Turns a choice in the message options dialog into a message sent to the list item's handler. The
 * forward flag picks which code of each pair is used, and the message carries the message id as a
 * Long.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.os.Message;

class MessageOptionsListener implements DialogInterface.OnClickListener {
    final ResendDialogListener owner;
    final boolean forward;

    MessageOptionsListener(ResendDialogListener resendDialogListener, boolean forward) {
        this.owner = resendDialogListener;
        this.forward = forward;
    }

    public void onClick(DialogInterface dialog, int position) {
        Message msg;
        // Position 0 sends code 4 when forwarding and 3 otherwise; position 1 sends 8 or 9; any
        // other position sends nothing.
        if (position == 0) {
            msg = Message.obtain(this.owner.listItem.mHandler, this.forward ? 4 : 3);
            // The id is boxed because Message.obj holds an Object.
            msg.obj = new Long(this.owner.messageItem.getMsgId());
            msg.sendToTarget();
        } else if (position == 1) {
            msg = Message.obtain(this.owner.listItem.mHandler, this.forward ? 8 : 9);
            msg.obj = new Long(this.owner.messageItem.getMsgId());
            msg.sendToTarget();
        }
    }
}
