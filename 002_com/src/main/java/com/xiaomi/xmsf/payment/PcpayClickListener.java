/*
 * Opens PCpayActivity from the recharge screen on click, routing the intent through
 * RechargeActivity.startProgressActivity like the other payment-method listeners here.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class PcpayClickListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    PcpayClickListener(RechargeActivity rechargeActivity) {
        this.rechargeActivity=rechargeActivity;
    }
    public void onClick(View paramView) {
        Intent localIntent = new Intent(rechargeActivity, PCpayActivity.class);
        rechargeActivity.startProgressActivity(localIntent);
    }
}
