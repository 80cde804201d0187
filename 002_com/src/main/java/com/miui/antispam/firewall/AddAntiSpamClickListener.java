/*
 * Handles a dialog button for AddAntiSpam: in mode 1 it saves the typed number, or finishes the
 * activity when the field is empty, and in any other mode the click does nothing.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.text.TextUtils;

class AddAntiSpamClickListener implements DialogInterface.OnClickListener {
	final AddAntiSpam activity;

	AddAntiSpamClickListener(AddAntiSpam activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (activity.mMode) {
		case 1:
			String number = activity.numberInput.getText().toString();
			if (!TextUtils.isEmpty(number)) {
				activity.saveNumber(number);
			} else {
				activity.finish();
			}
			break;

		default:
			break;
		}
	}
}
