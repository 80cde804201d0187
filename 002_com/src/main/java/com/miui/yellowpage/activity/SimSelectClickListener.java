/*
 * On any dialog click, takes the SIM index from Sim.getReadySimIndexOnOneInserted and inquires the
 * balance with that SIM's operator code. It then finishes the activity; the clicked button is not
 * read.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import normerio.miui.provider.yellowpage.utils.Sim;

class SimSelectClickListener implements DialogInterface.OnClickListener {
    final BalanceInquiryRoutingActivity activity;

    SimSelectClickListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity) {
        this.activity = balanceInquiryRoutingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int simIndex = Sim.getReadySimIndexOnOneInserted(this.activity);
        this.activity.inquireBalance(simIndex, Sim.getSimOpCode(this.activity, simIndex));
        this.activity.finish();
    }
}
