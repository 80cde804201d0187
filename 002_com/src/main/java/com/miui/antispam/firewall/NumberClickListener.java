/*
 * Dialog listener that, on any button, calls the stored number through BlacklistHelper with the
 * fragment's activity, directly on the UI thread.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class NumberClickListener implements DialogInterface.OnClickListener {
    final FirewallLogFragment owner;
    final String number;

    NumberClickListener(FirewallLogFragment firewallLogFragment, String str) {
        this.owner = firewallLogFragment;
        this.number = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BlacklistHelper.callNumber(this.owner.mActivity, this.number);
    }
}
