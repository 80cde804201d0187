/*
 * Carries out actions on one message for BookmarkFragment: copying, opening its thread,
 * forwarding, deleting after confirmation, and building a shortcut result. setMessageItem must be
 * called first, because several actions call methods on messageItem directly. The host's mActivity
 * is the context for every action.
 */
package com.android.mms.ui;

import android.content.Intent;

import ixtavex.android.app.v;

import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.ArrayList;

class MessageItemActions {
    final BookmarkFragment host;
    MessageItem messageItem;

    MessageItemActions(BookmarkFragment host) {
        this.host = host;
    }

    public void setMessageItem(MessageItem item) {
        this.messageItem = item;
    }

    public void copy() {
        // The single item is wrapped in a list because copyMessages takes a list.
        ArrayList<MessageItem> items = new ArrayList<>(1);
        items.add(this.messageItem);
        MessageUtils.copyMessages(this.host.mActivity, items);
    }

    public String getMessage() {
        return this.messageItem.getBody();
    }

    public void openThread() {
        // The intent is built for the message's thread, and the message ID is added under
        // select_id before launching.
        Intent intent = ComposeMessageRouterActivity.createIntent(this.host.mActivity, this.messageItem.getThreadId());
        intent.putExtra("select_id", this.messageItem.getMsgId());
        ComposeMessageRouterActivity.launch(this.host.mActivity, intent);
    }

    public void forwardMessage() {
        MessageUtils.forwardMessages(this.host.mActivity, Lists.newArrayList(new MessageItem[]{this.messageItem}), false);
    }

    public void delete() {
        v builder = new v(this.host.mActivity);
        builder.iQ(R.string.delete_bookmark);
        builder.iR(R.string.bookmark_confirm_delete_message);
        builder.dt(true);
        // The delete is carried out by ConfirmClickListener2, which receives this object, only
        // when yes is pressed.
        builder.a(R.string.yes, new ConfirmClickListener2(this));
        builder.b(R.string.no, null);
        builder.adp();
    }

    public void createShortcut() {
        Intent data = new Intent();
        String subject;
        // An MMS that is not a read report is passed by URI and subject. Every other message
        // passes its body as the shortcut name.
        if (this.messageItem.isMms() && this.messageItem.isNotReadReport()) {
            data.putExtra("msg_uri", this.messageItem.getMessageUri());
            subject = this.messageItem.getSubject();
            data.putExtra("subject", subject);
        } else {
            subject = this.messageItem.getBody();
            // A null body becomes an empty name, so the name extra is never null.
            if (subject == null) {
                subject = "";
            }
            data.putExtra("android.intent.extra.shortcut.NAME", subject);
        }
        // The result is delivered only in picker mode, where mActivity must be a PickerActivity.
        // Otherwise the method returns without using the intent.
        if (this.host.isPicker) {
            ((PickerActivity) this.host.mActivity).deliverResult(data);
        }
    }
}
