/*
 * Handles the balance inquiry activity's SIM picker. Choosing a SIM starts a balance inquiry with
 * that SIM's operator code, and both choosing and cancelling then finish the activity.
 */
package com.miui.yellowpage.activity;

import com.miui.yellowpage.utils.DialogCallback;

import normerio.miui.provider.yellowpage.utils.Sim;

class BalanceSimSelectCallback implements DialogCallback {
    final BalanceInquiryRoutingActivity activity;

    BalanceSimSelectCallback(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity) {
        this.activity = balanceInquiryRoutingActivity;
    }

    @Override
    public void onSimSelected(int simIndex) {
        this.activity.inquireBalance(simIndex, Sim.getSimOpCode(this.activity, simIndex));
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
