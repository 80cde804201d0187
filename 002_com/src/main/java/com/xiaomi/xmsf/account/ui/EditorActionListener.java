/*
 * Runs a runnable when a text field reports the one editor action id given at construction.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener {
	
	private Runnable mRunnable;
	private int actionId;
	
	public EditorActionListener(int actionId, Runnable runnable) {
		this.actionId = actionId;
		this.mRunnable = runnable;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean result = false;
		if(this.actionId == actionId) {
			if(mRunnable != null) {
				mRunnable.run();
			}
			// The matching action returns true, marking it consumed, even when the runnable is
			// null; other ids return false so default handling continues.
			result = true;
		}
		return result;
	}

}
