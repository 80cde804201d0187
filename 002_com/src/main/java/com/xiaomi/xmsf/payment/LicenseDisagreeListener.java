/*
 * Dialog button handler for declining the license: it logs the refusal to the payment session,
 * stores false under the user-confirm preference, then finishes the license activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class LicenseDisagreeListener implements DialogInterface.OnClickListener {
    final MibiLicenseActivity activity;

    LicenseDisagreeListener(MibiLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.paymentSession.log(Log.INFO, "user not agree to agreement");
        PaymentUtils.setBooleanPreference(activity, "key_user_confirm", false);
        activity.finish();
    }
}
