/*
 * Flips the host's show-password checkbox, then derives the password field's input type from the
 * new checked state.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class CaptchaPasswordToggleListener implements View.OnClickListener {
	private final PasswordLoginHost host;
	
	CaptchaPasswordToggleListener(PasswordLoginHost host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		host.mShowPasswordCheckBox.setChecked(!host.mShowPasswordCheckBox.isChecked());
		host.mPasswordEdit.setInputType(XiaomiAccountHelper.getCheckBoxFlags(host.mShowPasswordCheckBox));
		// Moves the cursor after the last character once the input type has changed, for example
		// to 8 for an eight-character password.
		host.mPasswordEdit.setSelection(host.mPasswordEdit.getText().length());
	}

}
