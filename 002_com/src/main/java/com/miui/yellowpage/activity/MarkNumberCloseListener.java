/*
 * Dismisses the activity's mark dialog, if it is still showing, when the button it is attached to
 * is clicked; nothing is written.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class MarkNumberCloseListener implements DialogInterface.OnClickListener {
	final MarkNumberActivity activity;

	 MarkNumberCloseListener(MarkNumberActivity activity){
		
		this.activity = activity;		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.mDialog.isShowing())
        activity.mDialog.dismiss();
	}

}
