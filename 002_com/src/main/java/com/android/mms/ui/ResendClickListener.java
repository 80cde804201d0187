/*
 * On click, if the list item has a handler, posts message code 5 with the message id as a Long. A
 * null handler makes the click do nothing.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

// ResendClickListener 点击重发按钮时向 mHandler 发送重发消息
class ResendClickListener implements View.OnClickListener {
	final MessageListItem listItem;
    final MessageItem messageItem;

    ResendClickListener(MessageListItem listItem, MessageItem messageItem) {
		this.listItem = listItem;
		this.messageItem = messageItem;
	}

	public void onClick(View v) {
		if (listItem.mHandler != null) {
			Message msg = Message.obtain(listItem.mHandler, 5);
			msg.obj = new Long(messageItem.getMsgId());
			msg.sendToTarget();
		}
	}
}
