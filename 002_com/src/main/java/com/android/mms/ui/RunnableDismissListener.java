package com.android.mms.ui;

import android.content.DialogInterface;

// Runs the given action, if any, when the dialog button is clicked
class RunnableDismissListener implements DialogInterface.OnClickListener {
	
	final MessageEditableActivityBase owner;
    final Runnable action;
    
	RunnableDismissListener(MessageEditableActivityBase owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	/**
	 * A null action makes the click do nothing. Which button was clicked is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if(action != null) {
			action.run();
		}
	}
}
