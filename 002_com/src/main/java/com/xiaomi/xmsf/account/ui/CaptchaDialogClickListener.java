/*
 * Forwards a click on any dialog button to the host's dialog callback and ignores the button
 * index; if no callback is set, the click is dropped.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class CaptchaDialogClickListener implements DialogInterface.OnClickListener {

	private final PasswordLoginHost host;
	
	CaptchaDialogClickListener(PasswordLoginHost host) {
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (host.mDialogCallback != null) {
			host.mDialogCallback.onDialogClick();
		}
	}
}
