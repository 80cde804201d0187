/*
 * Calls markAntiSpam for the activity's number with type -1 and flag true, then dismisses mDialog.
 * The isShowing check keeps a dialog that is already gone from being dismissed again.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import normerio.miui.provider.yellowpage.YellowPageUtils;

class MarkNumberClearListener implements DialogInterface.OnClickListener {
	final MarkNumberActivity activity;
	
	MarkNumberClearListener(MarkNumberActivity activity){
		
		this.activity = activity;		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		YellowPageUtils.markAntiSpam(activity, activity.mNumber, -1, true);
        if(activity.mDialog.isShowing())
        activity.mDialog.dismiss();
	}
}
