package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Clicking restarts the payment view's init task, passing false to startInitTask.
 */
class CollapseClickListener implements View.OnClickListener {
    final PaymentView view;

    CollapseClickListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.startInitTask(false);
    }
}
