/*
 * Cancels the current payment and opens MiliCenterActivity, passing it the payment session and,
 * only when it is not empty, the market type.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class CancelToMiliCenterClickListener implements View.OnClickListener {
    final PaymentView paymentView;

    CancelToMiliCenterClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.paymentView.getContext(), MiliCenterActivity.class);
        intent.putExtra("payment_session", this.paymentView.paymentSession);
        if (!TextUtils.isEmpty(this.paymentView.marketType)) {
            intent.putExtra("payment_market_type", this.paymentView.marketType);
        }

        // The centre
        // opens in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cancel is reported to the session before the centre starts and before this activity
        // finishes, so the session hears of it first.
        this.paymentView.paymentSession.deliverError(4, "cancelled by user");
        this.paymentView.getContext().startActivity(intent);
        this.paymentView.mActivity.finish();
    }
}
