/*
 * Runnable that adds a batch of shared Uris as attachments of one MIME type, then cancels a
 * pending timeout callback and closes the busy dialog.
 */
package com.android.mms.ui;

import android.net.Uri;
import android.os.Parcelable;

import ixtavex.android.app.BusyDialog;

import java.util.ArrayList;

class MessageSendRunnable implements Runnable {
    final MessageEditableActivityBase host;
    final int count;
    final ArrayList items;
    final String mimeType;
    final Runnable timeoutCallback;
    final BusyDialog dialog;

    MessageSendRunnable(MessageEditableActivityBase host, int count, ArrayList items, String mimeType, Runnable runnable, BusyDialog dialog) {
        this.host = host;
        this.count = count;
        this.items = items;
        this.mimeType = mimeType;
        this.timeoutCallback = runnable;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Only the first count entries are read, so items must hold at least that many, and each
        // must be a Uri.
        for (int i = 0; i < this.count; ++i) {
            Parcelable parcelable =(Parcelable) this.items.get(i);
            this.host.attachmentEditor.addAttachment(this.mimeType, (Uri) parcelable, true);
        }
        ((MessageEditableActivityBase) this.host).mHandler.removeCallbacks(this.timeoutCallback);
        this.dialog.dismiss();
    }
}
