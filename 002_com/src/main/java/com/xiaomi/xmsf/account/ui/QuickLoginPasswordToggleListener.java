/*
 * Inverts the quick-login activity's toggle checkbox on each click; this listener changes only the
 * checked state.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class QuickLoginPasswordToggleListener implements android.view.View.OnClickListener {
	
	final QuickLoginActivity activity;
	
	QuickLoginPasswordToggleListener(QuickLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mToggleCheckBox.setChecked(!activity.mToggleCheckBox.isChecked());
	}

}
