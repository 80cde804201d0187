/*
 * Handles an activation check for one account's sync authority in MiCloudSettingsFragment. Success
 * clears the pending-activation flag, turns sync on for the account and tag, and refreshes the
 * sync state. A not-activated result offers the activation SMS dialog. An I/O error shows an alert
 * and changes no setting.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.ui.MiCloudSettingsFragment.CheckResult;

class SimActivateCheckListener implements CheckResultCallback {
    final MiCloudSettingsFragment fragment;
    final Account account;
    final String accountTag;
    final int simIndex;

    SimActivateCheckListener(MiCloudSettingsFragment info, Account account, String tag, int simIdx) {
        this.fragment = info;
        this.account = account;
        this.accountTag = tag;
        this.simIndex = simIdx;
    }

    @Override
    public void onCheckResult(CheckResult result) {
        if (result == CheckResult.RESULT_OK) {
            ActivateService.setActivationPending(fragment.getActivity(), false);
            fragment.setAuthoritySync(this.account, this.accountTag, true);
            fragment.refreshSyncState();
        } else if (result == CheckResult.RESULT_NOT_ACTIVATED) {
            AccountUiHelper.showSendSmsDialog(fragment.getActivity(), new ActivateConfirmListener(this), new ActivateDismissListener2(this));
        } else if (result == CheckResult.RESULT_IO_ERROR) {
            AccountUiHelper.showAlertDialog(fragment.getActivity(), R.string.check_phone_error_title, R.string.check_phone_io_error);
        }
    }
}
