/*
 * Reopens the recharge page through PaymentView.openRechargePage on every click.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final PaymentView paymentView;

    RefreshClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        this.paymentView.openRechargePage();
    }
}
