package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Clicking reopens the recharge page on the payment view.
 */
class ReloadClickListener implements View.OnClickListener {
    final PaymentView view;

    ReloadClickListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.openRechargePage();
    }
}
