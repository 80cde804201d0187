/*
 * Repeating tick of the long-press loop: while its token matches the listener's press count, it
 * reposts itself every 100 ms and fires onLongPress while the finger is inside.
 */
package com.android.mms.ui;

class LongPressRunnable implements Runnable {
	private int token;
	final LongPressTouchListener parent;
	
	LongPressRunnable(LongPressTouchListener longPressTouchListener, int token) {
		this.parent = longPressTouchListener;
		this.token = token;
	}
	public void run() {
		// A release or a new press bumps pressCount, so a stale runnable fails this check and
		// stops reposting.
		if (token == parent.pressCount) {
			((MessageEditableActivityBase) parent.target.activity).mHandler.postDelayed(this, 100);
			if (parent.pressed) {
				parent.target.onLongPress();
			}
		}
	}
}
