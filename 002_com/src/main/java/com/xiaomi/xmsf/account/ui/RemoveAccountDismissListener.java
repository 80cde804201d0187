/*
 * Handles the confirm button: it closes the dialog first, then calls the activity's wipeAndFinish.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class RemoveAccountDismissListener implements DialogInterface.OnClickListener {
	final RemoveAccountAlertActivity activity;
	
	RemoveAccountDismissListener(RemoveAccountAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.wipeAndFinish();
	}
}
