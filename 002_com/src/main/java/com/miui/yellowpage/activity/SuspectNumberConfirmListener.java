/*
 * On confirm, stores true under yellow_page_ignore_remind_user_suspect_number when isChecked is
 * false, which SuspectNumberCheckedListener sets when the box is ticked, and then closes the
 * activity. An unticked box writes nothing, so an earlier setting stays as it was.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import miui.provider.MessageSettings;

class SuspectNumberConfirmListener implements  DialogInterface.OnClickListener{
    final RemindUserSuspectNumberActivity activity;
    
    SuspectNumberConfirmListener(RemindUserSuspectNumberActivity rusna){
    	
    	this.activity = rusna;
    	
    }

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (!activity.isChecked) {
            MessageSettings.putBooleanSetting(activity.getContentResolver(), "yellow_page_ignore_remind_user_suspect_number", true);
        }
        activity.finish();
	}
}
