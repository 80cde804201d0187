package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

/** The confirmation of "skip" on the welcome screen: the setup ends without an account. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final WelcomeFragment fragment;

    ConfirmClickListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onFinished();
        }
    }
}
