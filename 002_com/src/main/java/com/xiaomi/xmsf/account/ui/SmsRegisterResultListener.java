package com.xiaomi.xmsf.account.ui;

import android.app.Activity;

/**
 * The SMS registration's outcome for RegisterAccountActivity: on success the activation is asked
 * for and the account screen opens in its place; a failure code (4 SIM not ready, 5 or another)
 * shows the registration error.
 */
class SmsRegisterResultListener implements RegisterResultListener {
    final RegisterAccountActivity activity;

    SmsRegisterResultListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegisterFailed(int errCode) {
        activity.showRegisterError(errCode);
    }

    @Override
    public void onRegisterSuccess() {
        activity.prepareResult();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
