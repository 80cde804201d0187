package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

/**
 * A password that passed its check registers the email account of the previous step; once the
 * account exists, the email-sent page replaces the steps.
 */
class EmailRegisterRunnable implements Runnable {
    final RegisterResultRunnable step;
    final Bundle result;

    EmailRegisterRunnable(RegisterResultRunnable step, Bundle result) {
        this.step = step;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getInt("result") != -1) {
            return;
        }
        RegisterAccountActivity activity = step.host.activity;
        String email = step.regInfo.getArguments().getString("email");
        activity.startRegisterTask(email, result.getString("data"), new EmailSentRunnable(activity, email));
    }
}
