/*
 * Cancel handler that ends a failed payment: on click it delivers the stored error code, message
 * and optional extras to the payment session, then finishes the hosting activity.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;

class ErrorClickListener implements View.OnClickListener {
    final PaymentView paymentView;
    private int errorCode;
    private String message;
    private Bundle result;

    public ErrorClickListener(PaymentView paymentView,int errorCode, String message) {
        this.paymentView = paymentView;
        this.errorCode = errorCode;
        this.message = message;
        // Without extras the result bundle stays null and is passed as null to
        // deliverErrorWithExtras.
        result = null;
    }

    public ErrorClickListener(PaymentView paymentView,int errorCode, String message, Bundle result) {
        this.paymentView = paymentView;
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
    }

    public void onClick(View paramView) {
        paymentView.paymentSession.deliverErrorWithExtras(errorCode, message, result);
        paymentView.mActivity.finish();
    }
}
