/*
 * Closes BalanceInquiryRoutingActivity when the dialog button it is attached to is clicked; the
 * button index is ignored.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class BalanceInquiryExitListener implements DialogInterface.OnClickListener {
    final BalanceInquiryRoutingActivity activity;
 
   BalanceInquiryExitListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity){
	
	this.activity = balanceInquiryRoutingActivity;
}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		activity.finish();
	}
}
