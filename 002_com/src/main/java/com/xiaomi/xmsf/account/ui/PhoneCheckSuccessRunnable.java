package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

/**
 * The phone check's outcome, on the main thread: -1 opens the password step, any other code
 * (1 number taken, 2 network, 3 server, 4 SIM not ready) shows the registration error.
 */
class PhoneCheckSuccessRunnable implements Runnable {
    final PhoneCheckRunnable step;
    final Bundle result;

    PhoneCheckSuccessRunnable(PhoneCheckRunnable step, Bundle result) {
        this.step = step;
        this.result = result;
    }

    @Override
    public void run() {
        RegisterAccountActivity activity = step.host.activity;
        activity.dismissProgressDialogs();
        int code = result.getInt("result");
        if (code == -1) {
            activity.switchFragment(step.regInfo, false);
        } else {
            activity.showRegisterError(code);
        }
    }
}
