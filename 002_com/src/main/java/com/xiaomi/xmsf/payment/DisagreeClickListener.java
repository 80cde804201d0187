/*
 * Handles the disagree button of the license dialog: it reports error 4 to the payment session,
 * stores false under "key_user_confirm" and closes the license screen without starting payment.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class DisagreeClickListener implements DialogInterface.OnClickListener {
    final MibiLicenseActivity activity;

    DisagreeClickListener(MibiLicenseActivity activity) {
        this.activity=activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.paymentSession.deliverError(4, "user not agree to agreement");
        PaymentUtils.setBooleanPreference(activity, "key_user_confirm", false);
        activity.finish();
    }
}
