/*
 * Handles a click on the dialog button it is attached to by starting the inquiry with slot -1 and
 * then closing BalanceInquiryRoutingActivity.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import miui.provider.yellowpage.utils.s;

class BalanceInquiryConfirmListener implements DialogInterface.OnClickListener {
    final BalanceInquiryRoutingActivity activity;
    
   BalanceInquiryConfirmListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity){
	
	this.activity = balanceInquiryRoutingActivity;	
}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		
		// The same -1 goes to startInquiry and to s.am, where BalanceInquiryCallback passes the
		// slot it was given.
		activity.startInquiry(-1, s.am(activity, -1));
        activity.finish();
	}
}
