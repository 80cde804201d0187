package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

/**
 * Shows the email-sent page for a registered email account, as the only step left.
 */
class EmailSentRunnable implements Runnable {
    final RegisterAccountActivity activity;
    final String email;

    EmailSentRunnable(RegisterAccountActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        EmailSentFragment fragment = new EmailSentFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        activity.switchFragment(fragment, true);
    }
}
