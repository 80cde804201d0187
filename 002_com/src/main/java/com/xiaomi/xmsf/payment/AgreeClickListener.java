/*
 * Handles the agree button of the license dialog: it starts the activity's stored payment intent,
 * saves true under "key_user_confirm" and then closes the license screen.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class AgreeClickListener implements DialogInterface.OnClickListener {
    final MibiLicenseActivity activity;

    AgreeClickListener(MibiLicenseActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.startActivity(activity.paymentIntent);
        PaymentUtils.setBooleanPreference(activity, "key_user_confirm", true);
        activity.finish();
    }
}
