/*
 * Moves a message to the chosen SIM slot and queues it again. On click it writes the slot's
 * subscription id into the sim_id column of the message in the SMS or MMS table. It then posts a
 * resend code to the list item's handler and dismisses the picker dialog held in mBusyDialog.
 */
package com.android.mms.ui;

import android.content.ContentValues;
import android.database.sqlite.SqliteWrapper;
import android.os.Message;
import android.view.View;

import ixtavex.android.provider.Mms;
import ixtavex.android.provider.Sms;

import miui.msim.telephony2.SimManager;

// SimChangeClickListener 选择电话卡弹出对话框时点击
class SimChangeClickListener implements View.OnClickListener {
	final MessageListItem listItem;
	final SimManager simInfo;
    final int simSlot;
    final boolean isSmsMessage;
    final long messageId;
    final boolean isExpiredMode;
    
	SimChangeClickListener(MessageListItem listItem, SimManager simInfo,
			int simSlot, boolean isSmsMessage, long messageId,
			boolean isExpiredMode) {
		this.listItem = listItem;
		this.simInfo = simInfo;
		this.simSlot = simSlot;
		this.isSmsMessage = isSmsMessage;
		this.messageId = messageId;
		this.isExpiredMode = isExpiredMode;
	}

	public void onClick(View view) {
		ContentValues values = new ContentValues(1);
		// The slot is turned into a subscription id before storing. For example, slot 1 stores
		// whatever getSubIdForSlot(1) returns.
		values.put("sim_id", Integer.valueOf(simInfo.getSubIdForSlot(simSlot)));
		SqliteWrapper.update(listItem.mContext, listItem.mContext.getContentResolver(),
		isSmsMessage ? Sms.CONTENT_URI : Mms.CONTENT_URI, values,
		"_id=" + messageId, null);
		// The update has already run, so the handler sees the new sim_id. Normal mode posts 4 for
		// SMS or 3 for MMS; expired mode posts 8 for SMS or 9 for MMS, each with the message id as
		// a Long.
		if (!isExpiredMode) {
			Message msg = Message.obtain(listItem.mHandler, isSmsMessage ? 4 : 3);
			msg.obj = new Long(messageId);
			msg.sendToTarget();
		}else{
			Message msg = Message.obtain(listItem.mHandler, isSmsMessage ? 8 : 9);
			msg.obj = new Long(messageId);
			msg.sendToTarget();
		}
		if (listItem.mBusyDialog != null) {
			listItem.mBusyDialog.dismiss();
			listItem.mBusyDialog = null;
		}
	}
}
