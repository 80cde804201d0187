/*
 * Forwards a click on its view to VoucherActivity.startRechargeActivity, so the voucher screen
 * decides how another recharge method is offered.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class OtherRechargeClickListener implements View.OnClickListener {
    final VoucherActivity voucherActivity;

    OtherRechargeClickListener(VoucherActivity voucherActivity) {
        this.voucherActivity=voucherActivity;
    }
    public void onClick(View paramView) {
        voucherActivity.startRechargeActivity();
    }
}
