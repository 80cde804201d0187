/*
 * Stores the opposite of the checkbox state in the activity's isChecked field, so a ticked box
 * leaves isChecked false for SuspectNumberConfirmListener to read.
 */
package com.miui.yellowpage.activity;

import android.widget.CompoundButton;

class SuspectNumberCheckedListener  implements CompoundButton.OnCheckedChangeListener{
    final RemindUserSuspectNumberActivity activity;
    
    SuspectNumberCheckedListener(RemindUserSuspectNumberActivity rusna){
    	
    	this.activity = rusna;
    	
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.isChecked = !isChecked;
	}
}
