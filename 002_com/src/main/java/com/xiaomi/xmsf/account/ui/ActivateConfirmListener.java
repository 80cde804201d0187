/*
 * On click, starts activation for the owner's SIM slot from the fragment's activity, then turns on
 * authority sync for the owner's account and tag.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

import com.xiaomi.xmsf.account.ActivateService;

class ActivateConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the fragment, simIndex, account and accountTag, which are read when the click
     * happens, not when the listener is built.
     */
    final SimActivateCheckListener owner;

    ActivateConfirmListener(SimActivateCheckListener simActivateCheckListener) {
        this.owner = simActivateCheckListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivateService.startActivate(this.owner.fragment.getActivity(), this.owner.simIndex, true);
        this.owner.fragment.setAuthoritySync(this.owner.account, this.owner.accountTag, true);
    }
}
