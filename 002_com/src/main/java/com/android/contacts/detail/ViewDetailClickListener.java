package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.calllog.CallLogEntry;

/**
 * Opens the detail screen for one call-log entry (its call-log row), through the adapter's
 * fragment.
 */
class ViewDetailClickListener implements View.OnClickListener {
    
	final CallLogAdapter parent;
    final CallLogEntry callLogEntry;
    
    ViewDetailClickListener(CallLogAdapter parent, CallLogEntry callLogEntry) {
    	this.parent = parent;
        this.callLogEntry = callLogEntry;
    }
    
    @Override
    public void onClick(View v) {
        parent.fragment.startActivity(CallIntents.createCallLogIntent(callLogEntry));
    }
    
}
