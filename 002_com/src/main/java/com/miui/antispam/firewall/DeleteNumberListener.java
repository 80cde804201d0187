/*
 * Dialog button handler that removes the stored number from the blacklist through BlacklistHelper,
 * using the owning fragment's activity as the context.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class DeleteNumberListener implements DialogInterface.OnClickListener {

    final FirewallLogFragment owner;
    final String number;

    DeleteNumberListener(FirewallLogFragment owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlacklistHelper.removeFromBlacklist(this.owner.mActivity, this.number);
    }
}
