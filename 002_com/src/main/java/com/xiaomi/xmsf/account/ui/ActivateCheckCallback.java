/*
 * Reacts to an activation check for one account authority. On success it starts default
 * activation, turns sync on and refreshes the screen. When the account is not activated it shows
 * an SMS progress dialog whose retry listener reads this callback's fields. On an I/O error it
 * shows an alert.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;

import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.ui.MiCloudSettingsFragment.CheckResult;

class ActivateCheckCallback implements CheckResultCallback {
	final String authority;
	final Account account;
	final MiCloudSettingsFragment fragment;
	final int simIndex;
	
	ActivateCheckCallback(MiCloudSettingsFragment owner, Account account, String authority, int simIndex) {
		fragment = owner;
		this.account = account;
		this.authority = authority;
		this.simIndex = simIndex;
	}
	
	@Override
	public void onCheckResult(CheckResult result) {
		// Any other result value matches no branch and does nothing.
		if (CheckResult.RESULT_OK == result) {
			ActivateService.startActivateDefault(fragment.getActivity(), false);
			fragment.setAuthoritySync(account, authority, true);
			fragment.refreshSyncState();
		}
		else if (CheckResult.RESULT_NOT_ACTIVATED == result) {
			// The third argument refreshes the sync state whenever the dialog invokes it, so the
			// screen shows whether a retry turned sync on.
			AccountDialogUtils.showSendSmsProgress(fragment.getActivity(),
					new ActivateRetryClickListener(this), dialog -> fragment.refreshSyncState());
		}
		else if (CheckResult.RESULT_IO_ERROR == result) {
			AccountDialogUtils.showAlertDialog(fragment.getActivity(),
					R.string.activation_failed_title, R.string.check_activation_io_error);
		}
	}
}
