/*
 * Turns holding an attachment view into repeated onLongPress calls: one at once on touch-down,
 * then, from 500 ms on, one every 100 ms through LongPressRunnable until release. pressCount acts
 * as a token that ends the repeat, and pressed pauses it while the finger is outside the view. The
 * editor's activity must be a MessageEditableActivityBase, whose handler runs the runnables.
 */
package com.android.mms.ui;

import android.view.MotionEvent;
import android.view.View;

class LongPressTouchListener implements View.OnTouchListener {
	final AttachmentEditor target;
	int pressCount;
	boolean pressed;
	
	LongPressTouchListener(AttachmentEditor attachmentEditor) {
		this.target = attachmentEditor;
		pressCount = 0;
		pressed = false;
	}
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			target.onLongPress();
			
			// Example: down sets pressCount to 1 and posts token 1; releasing after 300 ms makes
			// it 2, so the tick at 500 ms sees 1 ≠ 2 and nothing repeats.
			pressCount++;
			pressed = true;
			((MessageEditableActivityBase) target.activity).mHandler.postDelayed(new LongPressRunnable(this, pressCount), 500);
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Leaving the view bounds only stops the calls; the runnable keeps ticking, so moving
			// back inside resumes them.
			if (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()) {
				pressed = false;
			} else {
				pressed = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressCount++;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed for the view's other handling.
		return false;
	}
}
