package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * On click, reports a user cancellation to the payment session, opens MiliCenterActivity in a
 * fresh task with the session and any market type, and finishes the hosting activity.
 */
class CancelToCenterListener implements View.OnClickListener {
    final PaymentView view;

    CancelToCenterListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.view.getContext(), MiliCenterActivity.class);
        intent.putExtra("payment_session", this.view.paymentSession);
        if (!TextUtils.isEmpty(this.view.marketType)) {
            intent.putExtra("payment_market_type", this.view.marketType);
        }
        // CLEAR_TASK takes effect only together with NEW_TASK; with both set, the current task is
        // replaced.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.paymentSession.deliverError(4, "cancelled by user");
        this.view.getContext().startActivity(intent);
        this.view.mActivity.finish();
    }
}
