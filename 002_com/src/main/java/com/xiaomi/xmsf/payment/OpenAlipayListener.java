/*
 * Click listener that asks the recharge screen to open AlipayActivity through its
 * startProgressActivity rather than starting it directly.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class OpenAlipayListener implements View.OnClickListener {
    final RechargeActivity activity;

    OpenAlipayListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startProgressActivity(new Intent(this.activity, AlipayActivity.class));
    }
}
