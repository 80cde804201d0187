/*
 * Runnable that looks up an automatic phone number. It posts a NumberTextUpdater to the UI thread
 * only if a number was found and the phone input exists and is still empty.
 */
package com.miui.yellowpage.ui;

import android.app.Activity;
import android.text.TextUtils;

class PhoneNumberFiller implements Runnable {
    PhoneNumberFiller(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void run() {
        Activity activity = this.fragment.mActivity;
        final String number = this.fragment.getAutoPhone(activity);
        if (!TextUtils.isEmpty(number) && activity != null && this.fragment.phoneInput != null && TextUtils.isEmpty(this.fragment.phoneInput.getText())) {
            this.fragment.mActivity.runOnUiThread(new NumberTextUpdater(this, number));
        }
    }
}
