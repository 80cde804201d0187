/*
 * Closes RemindUserSuspectNumberActivity when its dialog is cancelled, without writing the setting
 * that SuspectNumberConfirmListener may store.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class SuspectNumberCancelListener  implements DialogInterface.OnCancelListener{
    final RemindUserSuspectNumberActivity activity;
    
    SuspectNumberCancelListener(RemindUserSuspectNumberActivity rusna){
    	
    	this.activity = rusna;
    	
    }

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		activity.finish();
	}
}
