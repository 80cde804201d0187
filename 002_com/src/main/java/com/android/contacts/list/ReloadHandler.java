/*
 * Handler on the creating thread's looper. It calls reload on the target for message 1 and ignores
 * all other messages.
 */
package com.android.contacts.list;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
	final ReloadTarget target;
	ReloadHandler(ReloadTarget target) {
		super();
		this.target = target;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			target.reload();
		default:
			break;
		}
	}
}
