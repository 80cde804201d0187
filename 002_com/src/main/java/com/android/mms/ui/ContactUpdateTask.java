/*
 * Runnable that passes its stored part and the owning task's rotate value to the owner's callback.
 */
package com.android.mms.ui;

import com.google.android.mms.pdu.PduPart;

class ContactUpdateTask implements Runnable {
	final ImageResizeTask owner;
	final PduPart part;
	
	ContactUpdateTask(ImageResizeTask owner, PduPart part) {
		this.owner = owner;
		this.part = part;
	}
	public void run() {
		// callback and rotate are read when run() executes, not when the task is built.
		owner.callback.process(part, owner.rotate);
	}
}
