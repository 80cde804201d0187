/*
 * Dialog button handler that calls MxActivateService.activate with the owning
 * ActivateStatusCheckTask's activity and true, regardless of which button was clicked.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import com.xiaomi.mms.transaction.MxActivateService;

/**
 * Activate listener to go to activate.
 */
class ActivateClickListener2 implements DialogInterface.OnClickListener {
	final ActivateStatusCheckTask owner;
	ActivateClickListener2(ActivateStatusCheckTask task) {
		owner = task;
	}
	@Override
    public void onClick(DialogInterface dialog, int which) {
        MxActivateService.activate(owner.activity, true);
    }
}
