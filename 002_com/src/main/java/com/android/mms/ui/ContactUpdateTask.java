package com.android.mms.ui;

import com.android.mms.model.MessagePart;

class ContactUpdateTask implements Runnable {
	final ImageResizeTask owner;
	final MessagePart part;
	
	ContactUpdateTask(ImageResizeTask owner, MessagePart part) {
		this.owner = owner;
		this.part = part;
	}
	/**
	 * The owner's rotate value is read when this runs, not when the task was created.
	 */
	public void run() {
		owner.callback.process(part, owner.rotate);
	}
}
