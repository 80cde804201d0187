/*
 * Closes BalanceInquiryRoutingActivity when its dialog is cancelled, for example by the back key,
 * so the routing screen does not stay open on its own.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class BalanceInquiryCancelListener implements DialogInterface.OnCancelListener {
    final BalanceInquiryRoutingActivity activity;
    
    BalanceInquiryCancelListener(BalanceInquiryRoutingActivity balanceInquiryRoutingActivity){
    	
    	this.activity= balanceInquiryRoutingActivity;
    	
    }

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		activity.finish();
	}
}
