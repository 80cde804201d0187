package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Close button on the voucher screen: back to the list of recharge methods.
 */
class VoucherCloseListener implements View.OnClickListener {
    final VoucherActivity activity;

    VoucherCloseListener(VoucherActivity voucherActivity) {
        this.activity = voucherActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startRechargeActivity();
    }
}
