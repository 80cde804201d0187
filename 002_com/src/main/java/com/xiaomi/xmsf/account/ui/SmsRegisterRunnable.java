package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

/**
 * A password that passed its check goes to the SMS registration dialog.
 */
class SmsRegisterRunnable implements Runnable {
    final RegisterResultRunnable step;
    final Bundle result;
    final String password;

    SmsRegisterRunnable(RegisterResultRunnable step, Bundle result, String password) {
        this.step = step;
        this.result = result;
        this.password = password;
    }

    @Override
    public void run() {
        if (result.getInt("result") == -1) {
            Bundle args = new Bundle();
            args.putString("password", password);
            step.host.activity.showSmsRegFragment(args);
        }
    }
}
