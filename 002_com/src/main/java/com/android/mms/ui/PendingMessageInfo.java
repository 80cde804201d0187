/*
 * Groups a message item with a number and a Uri. Only number and uri are public.
 */
package com.android.mms.ui;

import android.net.Uri;

public class PendingMessageInfo {
    final MessageItem messageItem;
    public final String number;
    public final Uri uri;

    public PendingMessageInfo(MessageItem messageItem, String number, Uri uri) {
        this.messageItem = messageItem;
        this.number = number;
        this.uri = uri;
    }
}
