/*
 * Cancels the payment by reporting error code 4, "cancelled by user", to the session and then
 * finishing the hosting activity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PaymentView paymentView;

    CancelClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        this.paymentView.paymentSession.deliverError(4, "cancelled by user");
        this.paymentView.mActivity.finish();
    }
}
