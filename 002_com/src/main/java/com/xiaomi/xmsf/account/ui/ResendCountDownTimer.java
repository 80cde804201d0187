/*
 * Counts down on the resend-activation-email button until it is enabled again.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.CountDownTimer;

import com.miui.selterix.R;

class ResendCountDownTimer extends CountDownTimer {
    final UnactivatedAccountFragment fragment;

    ResendCountDownTimer(UnactivatedAccountFragment info, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = info;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left are shown in brackets, rounded down, so 59500 ms remaining shows the
        // label followed by (59).
        fragment.resendButton.setText(this.fragment.getString(R.string.micloud_resend_active_email) + " (" + (millisUntilFinished / 1000L) + ")");
    }

    @Override
    public void onFinish() {
        // When the count ends, the plain label returns and the button is enabled.
        fragment.resendButton.setText(R.string.micloud_resend_active_email);
        fragment.resendButton.setEnabled(true);
    }
}
