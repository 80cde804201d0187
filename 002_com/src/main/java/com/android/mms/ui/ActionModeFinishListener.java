/*
 * Dialog button handler that finishes the ActionMode it was built with, whichever button index
 * arrives, so the mode's own teardown runs.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.view.ActionMode;

/**
 * ActionMode Finish listener.
 */
class ActionModeFinishListener implements DialogInterface.OnClickListener {
	final ListFragment2 owner;
	final ActionMode mode;
	ActionModeFinishListener(ListFragment2 fragment, ActionMode mode) {
		this.owner = fragment;
		this.mode = mode;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	mode.finish();
    }
}
