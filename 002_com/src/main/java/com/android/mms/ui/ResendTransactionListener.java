/*
 * Resends the message on click. Items with extra flags go through MxMmsTransactionService.resend.
 * The rest start TransactionService with the message Uri as a string under "uri" and type 1.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mms.msim.TransactionService;
import com.xiaomi.mms.transaction.MxMmsTransactionService;

// ResendTransactionListener 点击重发按钮触发的监听器
class ResendTransactionListener implements View.OnClickListener {
	final MessageListItem listItem;
    final MessageItem messageItem;

    ResendTransactionListener(MessageListItem listItem, MessageItem messageItem) {
		this.listItem = listItem;
		this.messageItem = messageItem;
	}

	public void onClick(View v) {
		if (messageItem.hasExtraFlags()) {
			MxMmsTransactionService.resend(listItem.mContext, messageItem.getMessageUri());
		} else {
			Intent intent = new Intent(listItem.mContext, TransactionService.class);
			intent.putExtra("uri", messageItem.getMessageUri().toString());
			intent.putExtra("type", 1);
			listItem.mContext.startService(intent);
		}
	}
}
