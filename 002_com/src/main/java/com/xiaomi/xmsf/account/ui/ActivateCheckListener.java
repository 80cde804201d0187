/*
 * Reacts to a phone activation check started from MiCloudSettingsFragment by turning find-device
 * on or off, or by asking the user to send an activation SMS. On success or an I/O error it writes
 * the find-device setting for the fragment's account and then calls updateFindDeviceState so the
 * screen matches. A not-activated result only shows the SMS dialog and leaves the setting
 * unchanged.
 */
package com.xiaomi.xmsf.account.ui;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.ui.MiCloudSettingsFragment.CheckResult;

class ActivateCheckListener implements CheckResultCallback {
    final MiCloudSettingsFragment fragment;
    /**
     * Upper bound of the indices passed to setSimActivationPending on success.
     */
    final int accountCount;

    ActivateCheckListener(MiCloudSettingsFragment info, int count) {
        this.fragment = info;
        this.accountCount = count;
    }

    @Override
    public void onCheckResult(CheckResult result) {
        if (result == CheckResult.RESULT_OK) {
            // With accountCount 2, indices 0 and 1 are cleared. With 0 the loop does nothing, but
            // find-device is still enabled.
            for (int i = 0; i < this.accountCount; i++) {
                ActivateService.setSimActivationPending(fragment.getActivity(), i, false);
            }
            MiCloudTaskService.setFindDeviceEnabled(fragment.getActivity(), fragment.mAccount, true);
            fragment.updateFindDeviceState();
        } else if (result == CheckResult.RESULT_NOT_ACTIVATED) {
            AccountUiHelper.showSendSmsDialog(fragment.getActivity(), new ActivateAllListener(this), new ActivationDismissListener(this));
        } else if (result == CheckResult.RESULT_IO_ERROR) {
            AccountUiHelper.showAlertDialog(fragment.getActivity(), R.string.find_device_check_phone_error_title, R.string.check_phone_io_error);
            MiCloudTaskService.setFindDeviceEnabled(fragment.getActivity(), fragment.mAccount, false);
            fragment.updateFindDeviceState();
        }
    }
}
