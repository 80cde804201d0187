/*
 * Handler that passes every message it receives to the activity's attachment editor, read at
 * delivery time.
 */
package com.android.mms.ui;

import android.os.Handler;
import android.os.Message;

class MessageForwardHandler extends Handler {
	final MessageEditableActivityBase owner;
	
	MessageForwardHandler(MessageEditableActivityBase activity) {
		this.owner = activity;
	}
	public void handleMessage(Message msg) {
		owner.attachmentEditor.handleMessage(msg);
	}
}
