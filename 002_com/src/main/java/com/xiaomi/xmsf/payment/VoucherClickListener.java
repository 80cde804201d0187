/*
 * Opens VoucherActivity from the recharge screen on click, routing the intent through
 * RechargeActivity.startProgressActivity like the other payment-method listeners here.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class VoucherClickListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    VoucherClickListener(RechargeActivity rechargeActivity) {
        this.rechargeActivity=rechargeActivity;
    }
    public void onClick(View paramView) {
        Intent localIntent = new Intent(rechargeActivity, VoucherActivity.class);
        rechargeActivity.startProgressActivity(localIntent);
    }
}
