/*
 * Reacts to the slot chosen for BalanceInquiryRoutingActivity: a chosen slot starts the inquiry
 * for that slot, a cancel starts nothing, and the activity finishes in both cases.
 */
package com.miui.yellowpage.activity;

import com.miui.yellowpage.utils.DownloadListener;

import miui.provider.yellowpage.utils.s;

class BalanceInquiryCallback implements DownloadListener {
    final BalanceInquiryRoutingActivity activity;
 
 BalanceInquiryCallback(BalanceInquiryRoutingActivity activity){
 
   	this.activity= activity;
   	
   }

	@Override
	public void onProgress(int slot) {
		activity.startInquiry(slot, s.am(activity, slot));
        activity.finish();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
