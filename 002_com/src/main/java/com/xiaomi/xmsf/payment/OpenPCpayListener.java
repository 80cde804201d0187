/*
 * Click listener that opens PCpayActivity from the recharge screen, going through the screen's
 * startProgressActivity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class OpenPCpayListener implements View.OnClickListener {
    final RechargeActivity activity;

    OpenPCpayListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startProgressActivity(new Intent(this.activity, PCpayActivity.class));
    }
}
