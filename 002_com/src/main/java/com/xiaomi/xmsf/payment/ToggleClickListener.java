package com.xiaomi.xmsf.payment;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final PaymentView paymentView;

    ToggleClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        // Every click starts startInitTask with false; repeated clicks are not blocked here.
        this.paymentView.startInitTask(false);
    }
}
