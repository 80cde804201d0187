/*
 * Dismiss handler that finishes the MiniPreferenceActivity when the dialog goes away, skipping
 * finish() if the activity is already finishing.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class PreferenceDismissListener implements DialogInterface.OnDismissListener {
    final MiniPreferenceActivity activity;
    
    PreferenceDismissListener(MiniPreferenceActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing())
            activity.finish();
	}
}
