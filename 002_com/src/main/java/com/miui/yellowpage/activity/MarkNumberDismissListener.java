/*
 * Finishes MarkNumberActivity whenever the dialog it is attached to is dismissed, whatever caused
 * the dismissal.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class MarkNumberDismissListener implements DialogInterface.OnDismissListener {
	final MarkNumberActivity activity;
	
	MarkNumberDismissListener(MarkNumberActivity activity){
		
		this.activity = activity;	
	}
	
	 @Override
	 public void onDismiss(DialogInterface dialog) {
		 activity.finish();
	}
}
