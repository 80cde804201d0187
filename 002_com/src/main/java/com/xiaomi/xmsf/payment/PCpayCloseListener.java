package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Close button on the PC pay screen: back to the list of recharge methods.
 */
class PCpayCloseListener implements View.OnClickListener {
    final PCpayActivity activity;

    PCpayCloseListener(PCpayActivity pCpayActivity) {
        this.activity = pCpayActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startRechargeActivity();
    }
}
