/*
 * A dialog button handler that resends the pay request for the last order's id through a new
 * RechargeRequestListener, whichever button was pressed.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

class RetryRechargeClickListener implements DialogInterface.OnClickListener {
    final ContactBase this$0;

    RetryRechargeClickListener(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.mRequestLoader.execute(this.this$0.buildPayRequest(this.this$0.lastOrder.orderId), new RechargeRequestListener(this.this$0));
    }
}
