/*
 * Finishes the balance inquiry routing activity when any button of its dialog is clicked. The
 * button index is not read.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class BalanceFinishClickListener implements DialogInterface.OnClickListener {
    final BalanceInquiryRoutingActivity activity;

    BalanceFinishClickListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity) {
        this.activity = balanceInquiryRoutingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
