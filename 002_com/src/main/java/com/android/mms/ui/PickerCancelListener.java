/*
 * When selectFirstTab is called, ends the picker with RESULT_CANCELED so the caller gets no
 * selection.
 */
package com.android.mms.ui;

import android.app.Activity;

class PickerCancelListener implements OnStateChangeListener {
	final PickerActivity activity;
	
	PickerCancelListener(PickerActivity activity) {
		this.activity = activity;
	}
	public void selectFirstTab() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
