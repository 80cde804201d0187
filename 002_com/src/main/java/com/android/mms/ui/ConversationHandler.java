/*
 * Handles messages whose what code picks a protocol, "mms" or "sms", and whether to remove. Each
 * message's obj is a message id that is looked up in the conversation. A found item is deleted and
 * the content refreshed, or, for SMS, rewritten through SmsProviderHelper before queued messages
 * are sent, or otherwise resent. Unknown codes are logged and dropped.
 */
package com.android.mms.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.mms.transaction.TransactionHelper;

class ConversationHandler extends Handler
{
    final ConversationBase conversation;

    ConversationHandler(ConversationBase conversation)
    {
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg)
    {
        boolean remove = false;
        String protocol = null;

        // Codes 1 and 2 remove. Codes 3 and 9 target mms, and 4, 5 and 8 target sms. Any other
        // code returns after a warning.
        switch (msg.what) {
        case 1:
            remove = true;
            protocol = "mms";
            break;
        case 2:
            remove = true;
            protocol = "sms";
            break;
        case 3:
            protocol = "mms";
            break;
        case 9:
            protocol = "mms";
            break;
        case 4:
        case 5:
            protocol = "sms";
            break;
        case 8:
            protocol = "sms";
            break;
        default:
            Log.w("ConversationBase", "Unknown message: " + msg.what);
            return;
        }

        // msg.obj must be a Long or the cast throws. If no item is found, the message has no
        // effect.
        MessageItem msgItem = this.conversation.findMessageItem(protocol, (Long)msg.obj, false);
        if (msgItem != null)
            if (remove) {
                this.conversation.deleteMessage(msgItem);

                this.conversation.refreshContent();
            } else if (msgItem.isSms()) {
                this.conversation.cursorLoaded = true;
                // Code 5 updates every part URI of the item and code 4 only its message URI. Both
                // pass the same values, adding Integer 32 only when MessageUtils.useStatusFlag
                // returns true.
                if (msg.what == 5)
                    for (Uri uri : msgItem.getPartUris()) {
                        if (MessageUtils.useStatusFlag(this.conversation))
                            miui.provider.SmsProviderHelper.updateSms(this.conversation, uri, 6, 0, null, Integer.valueOf(32), 0);
                        else
                            miui.provider.SmsProviderHelper.updateSms(this.conversation, uri, 6, 0, null, null, 0);
                    }
                else if (msg.what == 4) {
                    if (MessageUtils.useStatusFlag(this.conversation))
                        miui.provider.SmsProviderHelper.updateSms(this.conversation, msgItem.getMessageUri(), 6, 0, null, Integer.valueOf(32), 0);
                    else
                        miui.provider.SmsProviderHelper.updateSms(this.conversation, msgItem.getMessageUri(), 6, 0, null, null, 0);
                } else if (msg.what == 8) {
                    // Code 8 passes Long 0 and a final 1 instead of the status-flag value.
                    miui.provider.SmsProviderHelper.updateSms(this.conversation, msgItem.getMessageUri(), 6, 0, Long.valueOf(0L), null, 1);
                }
                TransactionHelper.sendQueuedMessages(this.conversation);
            } else {
                // Any non-SMS item is resent. Code 9 turns remove on for this call, while code 3
                // leaves it false.
                if (msg.what == 9) {
                    remove = true;
                }
                MessageUtils.resendMessage(this.conversation, msgItem.getMessageUri(), remove);
            }
    }
}
