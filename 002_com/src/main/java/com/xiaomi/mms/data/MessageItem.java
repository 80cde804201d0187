package com.xiaomi.mms.data;

import com.xiaomi.mms.mx.data.Attachment;

/**
 * An MX message as PendingListFragment loads it by its uri: its first attachment.
 */
public class MessageItem {
    private final Attachment attachment;

    public MessageItem(Attachment attachment) {
        this.attachment = attachment;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
