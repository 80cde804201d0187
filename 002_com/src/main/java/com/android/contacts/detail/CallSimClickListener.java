/*
 * Calls back the number from one call-log entry. CallLogAction.forCall builds an action from the
 * entry's type, number, SIM id (as a string) and id. If it returns null, the click does nothing.
 * Otherwise the action's intent is started from the adapter's fragment.
 */
package com.android.contacts.detail;

import android.content.Intent;
import android.view.View;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.calllog.CallLogAction;
import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.sim.SimCardUtilsProxy;

class CallSimClickListener implements View.OnClickListener {
	
	final CallLogAdapter parent;
    final CallLogEntry callLogEntry;

    CallSimClickListener(CallLogAdapter parent, CallLogEntry callLogEntry) {
    	this.parent = parent;
        this.callLogEntry = callLogEntry;
    }

    @Override
    public void onClick(View v) {
        CallLogAction action = CallLogAction.forCall(callLogEntry.getType(),
        		callLogEntry.getNumber(),
                String.valueOf(callLogEntry.getSimId()),
                callLogEntry.getId());
        if (action != null) {
            // The intent is built with the fragment's activity as context. Before that, it is
            // switched to the SIM picker, but only on multi-SIM devices that report two SIM cards.
            Intent intent = action.createIntent(parent.fragment.getActivity());
            if (ContactsUtils.isMultiSim() && SimCardUtilsProxy.getInstance().hasDualSimCards()) {
                intent.setClass(parent.mContext, MiuiCallSimPickerActivity.class);
            }
            parent.fragment.startActivity(intent);
        }
    }
}
