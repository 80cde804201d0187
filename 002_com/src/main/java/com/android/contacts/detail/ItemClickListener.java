/*
 * Sends the click's call-log entry to the adapter's fragment, which opens it with
 * openCallLogEntry. The entry is fixed when the listener is built.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.calllog.CallLogEntry;

class ItemClickListener implements View.OnClickListener {
    
	final CallLogAdapter2 owner;
    final CallLogEntry callLogEntry;
    
    ItemClickListener(
    		CallLogAdapter2 owner,
    		CallLogEntry callLogEntry) {
    	this.owner = owner;
        this.callLogEntry = callLogEntry;
    }
    
    @Override
    public void onClick(View v) {
    	owner.fragment.openCallLogEntry(callLogEntry);
    }
    
}
