/*
 * Click listener that opens VoucherActivity from the recharge screen, going through the screen's
 * startProgressActivity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class OpenVoucherListener implements View.OnClickListener {
    final RechargeActivity activity;

    OpenVoucherListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startProgressActivity(new Intent(this.activity, VoucherActivity.class));
    }
}
