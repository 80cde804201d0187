/*
 * On click, asks the hosting ConversationBase to pick a timed-send date for this message. When the
 * list item's context is not a ConversationBase, the click does nothing.
 */
package com.android.mms.ui;

import android.view.View;

// MessageActionListener 短信操作点击消息监听器
class MessageActionListener implements View.OnClickListener {
	final MessageListItem listItem;
    final MessageItem messageItem;

    MessageActionListener(MessageListItem listItem, MessageItem messageItem) {
		this.listItem = listItem;
		this.messageItem = messageItem;
	}

	public void onClick(View v) {
		if (listItem.mContext instanceof ConversationBase) {
			((ConversationBase) listItem.mContext).pickTimedMessageDate(messageItem);
		}
	}
}
