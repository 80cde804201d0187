/*
 * Dialog button handler for MiniPreferenceActivity: the positive button disables the preference
 * through setPreferenceEnabled(false, ...) and sets RESULT_OK, every other button sets
 * RESULT_CANCELED, and both paths finish the activity.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.DialogInterface;

class PreferenceResultListener
    implements DialogInterface.OnClickListener {
	final MiniPreferenceActivity activity;
	
	PreferenceResultListener(MiniPreferenceActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
        	MessagingPreferenceActivity.setPreferenceEnabled(false, activity);
            activity.setResult(Activity.RESULT_OK);
        } else {
        	activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
