/*
 * Finishes the balance inquiry routing activity when the dialog it is attached to is cancelled,
 * for example by the back key.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class BalanceCancelListener implements DialogInterface.OnCancelListener {
    final BalanceInquiryRoutingActivity activity;

    BalanceCancelListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity) {
        this.activity = balanceInquiryRoutingActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
