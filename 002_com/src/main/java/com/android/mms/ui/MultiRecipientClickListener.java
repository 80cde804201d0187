/*
 * When the dialog is confirmed, sends one message per map entry through RecipientMessageSender,
 * runs an optional callback, then dismisses the dialog.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.android.mms.transaction.RecipientMessageSender;

import java.util.Map;
import java.util.Set;

final class MultiRecipientClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final int messageType;
    final Runnable onConfirm;
    final Map recipients;

    MultiRecipientClickListener(Map map, Context context, int messageType, Runnable runnable) {
        this.recipients = map;
        this.context = context;
        this.messageType = messageType;
        this.onConfirm = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The raw map is cast per entry, so a key or value that is not a String throws
        // ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) this.recipients.entrySet()) {
            // Each entry's value is passed as the first string argument and its key as the second.
            RecipientMessageSender.send(this.context, (String) entry.getValue(), (String) entry.getKey(), this.messageType);
        }
        if (this.onConfirm != null) {
            // The callback runs only after every send call has returned.
            this.onConfirm.run();
        }
        dialogInterface.dismiss();
    }
}
