/*
 * Handles the retry button of the not-activated dialog: it starts activation for the owning
 * callback's SIM index and turns sync on for that callback's account and authority.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

import com.xiaomi.xmsf.account.ActivateService;

class ActivateRetryClickListener implements DialogInterface.OnClickListener {
	final ActivateCheckCallback owner;
	
	ActivateRetryClickListener(ActivateCheckCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivateService.startActivate(owner.fragment.getActivity(),
				 owner.simIndex, true);
		owner.fragment.setAuthoritySync(owner.account, owner.authority, true);
	}
}
